/*
 * Converts three-component colors as double arrays between sRGB, linear sRGB, XYZ under D65 and
 * D50, Lab, LCH, Oklab and OKLCH. The single steps chain: sRGB to LCH runs linSRgb,
 * linSRgbToD65Xyz, d65ToD50, xyzD50ToLab and then labToLch. Going back reverses each step. The
 * matrix steps take one dot product per matrix row and sum over the input's length, so input
 * longer than three elements throws, and shorter input acts as if padded with zeros. No step
 * clamps its output.
 */
package com.intellij.psi.css.impl.util;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;

import static java.lang.Math.PI;
import static java.lang.Math.atan2;
import static java.lang.Math.cbrt;
import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.signum;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

@SuppressWarnings({"SpellCheckingInspection", "UnnecessaryUnicodeEscape", "JSSuspiciousNameCombination"})
public final class CssLchColorUtils {
  // Each component is taken off the sRGB curve. Below a magnitude of 0.04045 it is divided by
  // 12.92; above that the power curve applies. Working on the absolute value and putting the sign
  // back keeps negative values symmetric. Example: 0.5 gives ((0.5+0.055)/1.055)^2.4 ≈ 0.214.
  public static double[] linSRgb(double @NotNull [] rgb) {
    return Arrays.stream(rgb).map((V) -> {
      final double aV = Math.abs(V);
      if (aV < 0.04045) {
        return V / 12.92;
      }
      return signum(V) * Math.pow((aV + 0.055) / 1.055, 2.4);
    }).toArray();
  }

  public static double[] linSRgbToD65Xyz(double @NotNull [] rgb) {
    final double[][] M = {{0.4123907992659595, 0.35758433938387796, 0.1804807884018343},
                          {0.21263900587151036, 0.7151686787677559, 0.07219231536073371},
                          {0.01933081871559185, 0.11919477979462599, 0.9505321522496606}};

    return Arrays.stream(M).mapToDouble((row) -> IntStream.range(0, rgb.length).mapToDouble((i) -> row[i] * rgb[i]).sum()).toArray();
  }

  public static double[] xyzToLinSRgb(double @NotNull [] xyz) {
    final double[][] M = {{3.2409699419045213, -1.5373831775700935, -0.4986107602930033},
                          {-0.9692436362808798, 1.8759675015077206, 0.04155505740717561},
                          {0.05563007969699361, -0.20397695888897657, 1.0569715142428786}};

    return Arrays.stream(M).mapToDouble((row) -> IntStream.range(0, xyz.length).mapToDouble((i) -> row[i] * xyz[i]).sum()).toArray();
  }

  // Inverse of linSRgb: magnitudes above 0.0031308 get the power curve, smaller ones are
  // multiplied by 12.92, and the sign is kept.
  public static double[] gamSRgb(double @NotNull [] rgb) {
    return Arrays.stream(rgb).map((V) -> {
      final double aV = Math.abs(V);
      if (aV > 0.0031308) {
        return signum(V) * (1.055 * Math.pow(aV, 1.0 / 2.4) - 0.055);
      }
      return 12.92 * V;
    }).toArray();
  }

  // Dividing by this white makes white itself map to 1, 1, 1. That gives L = 116·1 − 16 = 100 with
  // a = b = 0.
  private static final double[] D50 = {0.9642956764295677, 1.0, 0.8251046025104602};

  public static double[] d65ToD50(double @NotNull [] xyz) {
    final double[][] M = {{1.0479298208405488, 0.022946793341019088, -0.05019222954313557},
                          {0.029627815688159344, 0.990434484573249, -0.01707382502938514},
                          {-0.009243058152591178, 0.015055144896577895, 0.7518742899580008}};

    return Arrays.stream(M).mapToDouble((row) -> IntStream.range(0, xyz.length).mapToDouble((i) -> row[i] * xyz[i]).sum()).toArray();
  }

  public static double[] d50ToD65(double @NotNull [] xyz) {
    final double[][] M = {{0.9554734527042182, -0.023098536874261423, 0.0632593086610217},
                          {-0.028369706963208136, 1.0099954580058226, 0.021041398966943008},
                          {0.012314001688319899, -0.020507696433477912, 1.3303659366080753}};

    return Arrays.stream(M).mapToDouble((row) -> IntStream.range(0, xyz.length).mapToDouble((i) -> row[i] * xyz[i]).sum()).toArray();
  }

  public static double[] xyzD50ToLab(double @NotNull [] xyz) {
    // standardized constants to avoid rounding problems
    final double epsilon = 216.0 / 24389.0;
    final double kappa = 24389.0 / 27.0;

    double[] d50NormXyz = new double[3];
    for (int i = 0; i < 3; ++i) {
      d50NormXyz[i] = xyz[i] / D50[i];
    }

    //transformation function
    double[] fu = Arrays.stream(d50NormXyz).map((v) -> v > epsilon ? Math.cbrt(v) : (kappa * v + 16.0) / 116.0).toArray();

    // Below epsilon = 216/24389, fu uses (kappa·v + 16)/116 in place of the cube root. At v =
    // epsilon both give 6/29 ≈ 0.2069, so the curve has no jump. L depends only on Y.
    final double l = 116 * fu[1] - 16.0;
    final double a = 500 * (fu[0] - fu[1]);
    final double b = 200 * (fu[1] - fu[2]);

    return new double[]{l, a, b};
  }

  public static double[] labToD50Xyz(double @NotNull [] lab) {
    // standardized constants to avoid rounding problems
    final double epsilon = 216.0 / 24389.0;
    final double kappa = 24389.0 / 27.0;

    //intermediate results
    double[] f = new double[3];
    // f[1] is recovered from L first; a and b then shift it to f[0] and f[2].
    f[1] = (lab[0] + 16.0) / 116.0;
    f[0] = f[1] + lab[1] / 500.0;
    f[2] = f[1] - lab[2] / 200.0;

    //xr, yr, zr
    double[] fNorm = new double[]{
      pow(f[0], 3) > epsilon ? pow(f[0], 3) : (116.0 * f[0] - 16.0) / kappa,
      lab[0] > (kappa * epsilon) ? pow((lab[0] + 16.0) / 116.0, 3) : lab[0] / kappa,
      pow(f[2], 3) > epsilon ? pow(f[2], 3) : (116.0 * f[2] - 16.0) / kappa
    };

    // Y is tested on L against kappa·epsilon = 8, while X and Z test the cube against epsilon.
    // Both split at f = 6/29. Multiplying by D50 undoes the normalization in xyzD50ToLab.
    double[] d50Norm = new double[3];
    for (int i = 0; i < 3; ++i) {
      d50Norm[i] = fNorm[i] * D50[i];
    }

    return d50Norm;
  }

  public static double[] labToLch(double @NotNull [] lab) {
    // atan2 returns −180..180 degrees, and negative hues are shifted into 0..360. Example: a = 0,
    // b = −10 gives c = 10 and h = −90, stored as 270.
    final double c = sqrt(pow(lab[1], 2) + pow(lab[2], 2));
    double h = atan2(lab[2], lab[1]) * 180 / PI;
    if (h < 0.0) {
      h += 360.0; //or use signum function in func above, same action for signum < 0
    }

    return new double[]{lab[0], c, h};
  }

  // Reads its input as L, a, b and returns the same result as labToLch.
  public static double[] sRGBtoLCH(double @NotNull [] lab) {
    double htmp = (atan2(lab[2], lab[1]) * 180 / PI);
    double h = htmp >= 0 ? htmp : htmp + 360;

    return new double[]{lab[0], sqrt(pow(lab[1], 2) + pow(lab[2], 2)), h};
  }

  // Hue is in degrees. c = 10 with h = 270 gives a ≈ 0 and b = −10, up to rounding.
  public static double[] lchToLab(double l, double c, double h) {
    final double a = c * cos(h * PI / 180);
    final double b = c * sin(h * PI / 180);

    return new double[]{l, a, b};
  }

  public static double[] xyzD65ToOklab(double @NotNull [] xyz) {
    final double[][] XYZtoLMS = {{0.8190224432164319, 0.3619062562801221, -0.12887378261216414},
                                 {0.0329836671980271, 0.9292868468965546, 0.03614466816999844},
                                 {0.048177199566046255, 0.26423952494422764, 0.6335478258136937}};
    final double[][] LMStoOKLab = {{0.2104542553, 0.793617785, -0.0040720468},
                                   {1.9779984951, -2.428592205, 0.4505937099},
                                   {0.0259040371, 0.7827717662, -0.808675766}};

    // Linear LMS
    double[] LMS = Arrays.stream(XYZtoLMS).mapToDouble((row) -> IntStream.range(0, xyz.length).mapToDouble((i) -> row[i] * xyz[i]).sum()).toArray();
    // <CBRT>LMS
    double[] LMSc = Arrays.stream(LMS).map((c) -> cbrt(c)).toArray();

    // The cube root is taken of the linear LMS values from the first matrix, and the roots are
    // mixed by the second. cbrt keeps the sign, so negative LMS values give no NaN.
    return Arrays.stream(LMStoOKLab).mapToDouble((row) -> IntStream.range(0, LMS.length).mapToDouble((i) -> row[i] * LMSc[i]).sum()).toArray();
  }

  public static double[] oklabToD65Xyz(double @NotNull [] oklab) {
    final double[][] LMStoXYZ = {{1.2268798733741557, -0.5578149965554813, 0.28139105017721583},
                                 {-0.04057576262431372, 1.1122868293970594, -0.07171106666151701},
                                 {-0.07637294974672142, -0.4214933239627914, 1.5869240244272418}};

    final double[][] OKLabtoLMS = {{0.9999999984505198, 0.39633779217376786, 0.2158037580607588},
                                   {1.0000000088817609, -0.10556134232365635, -0.06385417477170591},
                                   {1.0000000546724108, -0.08948418209496575, -1.2914855378640917}};

    // back <CBRT>(OKLab)
    double[] LMSnl = Arrays.stream(OKLabtoLMS).mapToDouble((row) -> IntStream.range(0, oklab.length).mapToDouble((i) -> row[i] * oklab[i]).sum()).toArray();

    // Runs in reverse: Oklab is mixed back into cube-rooted LMS, each value is cubed, and the
    // matrix maps the cubes to D65 XYZ.
    return Arrays.stream(LMStoXYZ).mapToDouble((row) -> IntStream.range(0, LMSnl.length).mapToDouble((i) -> row[i] * pow(LMSnl[i], 3)).sum()).toArray();
  }

  public static double[] oklabToOklch(double @NotNull [] oklab) {
    // When a = b = 0, atan2 yields 0, so greys get hue 0.
    double h = (atan2(oklab[2], oklab[1]) * 180 / PI);
    h = h >= 0 ? h : h + 360;

    return new double[]{oklab[0], sqrt(pow(oklab[1], 2) + pow(oklab[2], 2)), h};
  }

  public static double[] oklchToOklab(double l, double c, double h) {
    final double a = c * cos(h * PI / 180);
    final double b = c * sin(h * PI / 180);

    return new double[]{l, a, b};
  }
}
