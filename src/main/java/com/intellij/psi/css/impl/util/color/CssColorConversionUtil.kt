/*
 * Converts a CssColor from one color space to another by always passing through D65 XYZ. toXYZ
 * turns the source components into XYZ, and fromXyzTo turns XYZ into the target space.
 * convertColor then re-applies missing (null) components and drops hue when it carries no
 * information. Components are stored in scaled form: LCH/OKLCH lightness and chroma are divided by
 * 100 and hue by 360, and LAB/OKLAB components are all divided by 100. The helpers undo that
 * scaling before calling CssLchColorUtils. Every new result gets the source alpha.
 */
package com.intellij.psi.css.impl.util.color

import com.intellij.psi.css.impl.util.CssLchColorUtils
import com.intellij.psi.css.impl.util.CssPsiColorUtil
import com.intellij.util.MathUtil

fun convertColor(color: CssColor, targetColorSpace: ColorSpace): CssColor {
  // When the space already matches, the same instance comes back rather than a copy, so changes to
  // the result also change the input.
  if (color.colorSpaceId == targetColorSpace) {
    return color
  }
  val intermediate = toXYZ(color)
  val targetComponents = fromXyzTo(intermediate, targetColorSpace)

  // Copied into a nullable array so that components missing in the source can be cleared below.
  val resultComponents: Array<Double?> = arrayOf(targetComponents[0], targetComponents[1], targetComponents[2])

  // pairs[i] is the target index of source component i. For HSL to LCH, (2,1,0) sends a null HSL
  // hue (index 0) to LCH hue (index 2).
  val pairs: IntArray? = analogousComponents(color.colorSpaceId, targetColorSpace)
  if (pairs != null) {
    for (i in 0..<3) {
      if (pairs[i] >= 0) {
        if (color[i] == null) {
          resultComponents[pairs[i]] = null
        }
      }
    }
  }
  // A hue that carries no information is set to null. For HSL and HWB the hue sits at index 0. For
  // LCH and OKLCH it sits at index 2, so lightness and chroma are kept.
  when (targetColorSpace) {
    ColorSpace.HSL -> {
      // Saturation at or below 0.001 counts as grey.
      if (resultComponents[1] != null && resultComponents[1]!! <= 0.001) {
        val resColor = CssColor(targetColorSpace, *arrayOf<Double?>(null, resultComponents[1], resultComponents[2]))
        resColor.alpha = color.alpha
        return resColor
      }
    }
    ColorSpace.HWB -> {
      // Whiteness plus blackness of 0.99999 or more also counts as grey. The unmodified blackness
      // from targetComponents is used here.
      if (resultComponents[1] != null && resultComponents[1]!! + targetComponents[2] >= 0.99999) {
        val resColor = CssColor(targetColorSpace, *arrayOf<Double?>(null, resultComponents[1], resultComponents[2]))
        resColor.alpha = color.alpha
        return resColor
      }
    }
    ColorSpace.LCH -> {
      // The threshold applies to the scaled chroma, so 0.0015 here means 0.15 before scaling.
      if (resultComponents[1] != null && resultComponents[1]!! <= 0.0015) {
        // lightness, chroma
        val resColor = CssColor(targetColorSpace, *arrayOf<Double?>(resultComponents[0], resultComponents[1], null))
        resColor.alpha = color.alpha
        return resColor
      }
    }
    ColorSpace.OKLCH -> {
      if (resultComponents[1] != null && resultComponents[1]!! <= 0.000004) {
        // lightness, chroma
        val resColor = CssColor(targetColorSpace, *arrayOf<Double?>(resultComponents[0], resultComponents[1], null))
        resColor.alpha = color.alpha
        return resColor
      }
    }
    else -> {}
  }
  val resColor = CssColor(targetColorSpace, *arrayOf(resultComponents[0], resultComponents[1], resultComponents[2]))
  resColor.alpha = color.alpha
  return resColor
}

private val XYZ_D65_WHITE = doubleArrayOf(0.9505, 1.0, 1.0891)
/**
 * Returned for LCH, OKLCH and OKLAB input whose lightness is at or below zero, whatever the other
 * components are.
 */
private val XYZ_D65_BLACK = doubleArrayOf(0.0, 0.0, 0.0)

private fun toXYZ(color: CssColor): DoubleArray = when (color.colorSpaceId) {
  ColorSpace.HSL -> {
    // For HSL and HWB, a missing component is read as 0 here.
    val hue = color[0] ?: 0.0
    val saturation = color[1] ?: 0.0
    val lightness = color[2] ?: 0.0
    val lsrgb = CssLchColorUtils.linSRgb(CssPsiColorUtil.getRgbByHsl(hue, saturation, lightness))
    CssLchColorUtils.linSRgbToD65Xyz(lsrgb)
  }
  ColorSpace.HWB -> {
    val hue = color[0] ?: 0.0
    val whiteness = color[1] ?: 0.0
    val blackness = color[2] ?: 0.0
    val lsrgb = CssLchColorUtils.linSRgb(CssPsiColorUtil.getRgbByHwb(hue, whiteness, blackness))
    CssLchColorUtils.linSRgbToD65Xyz(lsrgb)
  }
  ColorSpace.LCH -> {
    // A lightness at or below zero short-circuits to black, so chroma and hue are never decoded in
    // that case.
    if (lightnessBelow0(color[0])) XYZ_D65_BLACK else {
      val lch = cssColorArgumentsToLchsConversion(color.componentsToDoubleArray())
      CssLchColorUtils.d50ToD65(CssLchColorUtils.labToD50Xyz(CssLchColorUtils.lchToLab(lch[0], lch[1], lch[2])))
    }
  }
  ColorSpace.OKLCH -> {
    if (lightnessBelow0(color[0])) XYZ_D65_BLACK else {
      val oklch = cssColorArgumentsToLchsConversion(color.componentsToDoubleArray())
      CssLchColorUtils.oklabToD65Xyz(CssLchColorUtils.oklchToOklab(oklch[0], oklch[1], oklch[2]))
    }
  }
  ColorSpace.XYZ -> color.componentsToDoubleArray()
  ColorSpace.LAB -> {
    // LAB has no zero-lightness shortcut, unlike the other Lab-family spaces.
    CssLchColorUtils.d50ToD65(CssLchColorUtils.labToD50Xyz(cssColorArgumentsToLabsConversion(color.componentsToDoubleArray())))
  }
  ColorSpace.OKLAB -> {
    if (lightnessBelow0(color[0])) XYZ_D65_BLACK else {
      CssLchColorUtils.oklabToD65Xyz(cssColorArgumentsToLabsConversion(color.componentsToDoubleArray()))
    }
  }
  ColorSpace.SRGB_LINEAR -> CssLchColorUtils.linSRgbToD65Xyz(color.componentsToDoubleArray())
  ColorSpace.SRGB -> CssLchColorUtils.linSRgbToD65Xyz(CssLchColorUtils.linSRgb(color.componentsToDoubleArray()))
}

private fun fromXyzTo(intermediate: DoubleArray, newColorSpace: ColorSpace): DoubleArray = when (newColorSpace) {
  ColorSpace.HSL -> {
    val rgb = CssLchColorUtils.gamSRgb(CssLchColorUtils.xyzToLinSRgb(intermediate))
    // Each channel is rounded to an 8-bit integer, so 0.5 becomes (127.5 + 0.5).toInt() = 128.
    // Precision is lost here, and small negative values truncate to 0.
    val hslByRgb = CssPsiColorUtil.getHslByRgb((rgb[0] * 255 + 0.5).toInt(), (rgb[1] * 255 + 0.5).toInt(), (rgb[2] * 255 + 0.5).toInt())
    // NaN values become 0 so that the null and threshold checks in convertColor only ever see
    // numbers.
    naNsToZero(hslByRgb)
  }
  ColorSpace.HWB -> {
    val rgb = CssLchColorUtils.gamSRgb(CssLchColorUtils.xyzToLinSRgb(intermediate))
    val hwbByRgb = CssPsiColorUtil.getHwbByRgb((rgb[0] * 255 + 0.5).toInt(), (rgb[1] * 255 + 0.5).toInt(), (rgb[2] * 255 + 0.5).toInt())
    naNsToZero(hwbByRgb)
  }
  ColorSpace.LCH -> {
    val res = CssLchColorUtils.labToLch(CssLchColorUtils.xyzD50ToLab(CssLchColorUtils.d65ToD50(intermediate)))
    // These divisions are the inverse of cssColorArgumentsToLchsConversion, which restores the
    // stored scale.
    res[0] /= 100.0
    res[1] /= 100.0
    res[2] /= 360.0
    res
  }
  ColorSpace.OKLCH -> {
    val res = CssLchColorUtils.oklabToOklch(CssLchColorUtils.xyzD65ToOklab(intermediate))
    res[0] /= 100.0
    res[1] /= 100.0
    res[2] /= 360.0
    res
  }
  ColorSpace.XYZ -> intermediate
  ColorSpace.LAB -> {
    // Dividing by 100 is the inverse of cssColorArgumentsToLabsConversion.
    CssLchColorUtils.xyzD50ToLab(CssLchColorUtils.d65ToD50(intermediate)).map { it / 100.0 }.toDoubleArray()
  }
  ColorSpace.OKLAB -> {
    CssLchColorUtils.xyzD65ToOklab(intermediate).map { it / 100.0 }.toDoubleArray()
  }
  ColorSpace.SRGB_LINEAR -> {
    CssLchColorUtils.xyzToLinSRgb(intermediate)
  }
  ColorSpace.SRGB -> {
    CssLchColorUtils.gamSRgb(CssLchColorUtils.xyzToLinSRgb(intermediate))
  }
}

// For each source component index, the index of the matching target component, or -1 if there is none
private fun analogousComponents(source: ColorSpace, target: ColorSpace): IntArray? {
  if (source == target) return intArrayOf(0, 1, 2)
  return when (source to target) {
    // In these pairs only the first component corresponds: hue between HSL and HWB, and lightness
    // across the Lab family.
    ColorSpace.HSL to ColorSpace.HWB,
    ColorSpace.HWB to ColorSpace.HSL,
    ColorSpace.LCH to ColorSpace.LAB,
    ColorSpace.LCH to ColorSpace.OKLAB,
    ColorSpace.OKLCH to ColorSpace.LAB,
    ColorSpace.OKLCH to ColorSpace.OKLAB,
    ColorSpace.LAB to ColorSpace.LCH,
    ColorSpace.LAB to ColorSpace.OKLCH,
    ColorSpace.OKLAB to ColorSpace.LCH,
    ColorSpace.OKLAB to ColorSpace.OKLCH -> intArrayOf(0, -1, -1)
    // Lightness and hue swap ends between the HSL and LCH layouts, while saturation and chroma
    // share index 1.
    ColorSpace.HSL to ColorSpace.LCH,
    ColorSpace.HSL to ColorSpace.OKLCH,
    ColorSpace.LCH to ColorSpace.HSL,
    ColorSpace.OKLCH to ColorSpace.HSL -> intArrayOf(2, 1, 0)
    // Only one link exists here. HWB hue goes to LCH/OKLCH hue at index 2, and LAB/OKLAB lightness
    // goes to HSL lightness at index 2.
    ColorSpace.HWB to ColorSpace.LCH,
    ColorSpace.HWB to ColorSpace.OKLCH,
    ColorSpace.LAB to ColorSpace.HSL,
    ColorSpace.OKLAB to ColorSpace.HSL -> intArrayOf(2, -1, -1)
    // HSL lightness (index 2) goes to Lab-family lightness at index 0, and LCH/OKLCH hue (index 2)
    // goes to HWB hue at index 0.
    ColorSpace.HSL to ColorSpace.LAB,
    ColorSpace.HSL to ColorSpace.OKLAB,
    ColorSpace.LCH to ColorSpace.HWB,
    ColorSpace.OKLCH to ColorSpace.HWB -> intArrayOf(-1, -1, 0)
    // These spaces use the same component order, so each index maps to itself.
    ColorSpace.LCH to ColorSpace.OKLCH,
    ColorSpace.OKLCH to ColorSpace.LCH,
    ColorSpace.LAB to ColorSpace.OKLAB,
    ColorSpace.OKLAB to ColorSpace.LAB,
    ColorSpace.XYZ to ColorSpace.SRGB,
    ColorSpace.XYZ to ColorSpace.SRGB_LINEAR,
    ColorSpace.SRGB_LINEAR to ColorSpace.XYZ,
    ColorSpace.SRGB_LINEAR to ColorSpace.SRGB,
    ColorSpace.SRGB to ColorSpace.XYZ,
    ColorSpace.SRGB to ColorSpace.SRGB_LINEAR -> intArrayOf(0, 1, 2)
    else -> null
  }
}


/**
 * Scales the stored fractions back up, so (0.5, 0.3, 0.25) becomes lightness 50, chroma 30 and hue
 * 90.
 */
private fun cssColorArgumentsToLchsConversion(lch: DoubleArray): DoubleArray = doubleArrayOf(lch[0] * 100, lch[1] * 100, lch[2] * 360)

private fun cssColorArgumentsToLabsConversion(lab: DoubleArray): DoubleArray = lab.map { it * 100 }.toDoubleArray()

/**
 * A null lightness never counts as below zero. A value within CssColor.DOUBLE_COMPARE_EPSILON of
 * zero does count.
 */
private fun lightnessBelow0(lightness: Double?): Boolean {
  return lightness != null && MathUtil.compare(lightness, 0.0, CssColor.DOUBLE_COMPARE_EPSILON) <= 0
}

/**
 * Changes the array in place and returns the same instance.
 */
private fun naNsToZero(values: DoubleArray): DoubleArray {
  for (i in values.indices) {
    if (values[i].isNaN()) {
      values[i] = 0.0
    }
  }
  return values
}
