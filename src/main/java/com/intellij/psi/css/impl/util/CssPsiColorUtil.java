/*
 * Reads CSS color values out of PSI elements and writes java.awt.Color values back as CSS text.
 * getColor finds a color term through getColorTerm and passes it to getColorInClassicCss, which
 * picks a parser from the function name (rgb, hsl, gray, hwb, lch, oklch, lab, oklab, color,
 * color-mix) or, for non-function text, falls back to getColorInTerm for hex digits and color
 * names. The numeric helpers turn CSS terms into normalized doubles and use -1 or NaN to signal a
 * failed parse, so callers must check for those values. The to*Color, format* and convertTo
 * methods go the other way and build rgb, hsl, hwb, gray, lch, oklch or hex strings. No mutable
 * state is kept; the only field is a compiled, read-only regular expression.
 */
package com.intellij.psi.css.impl.util;

import com.intellij.css.util.CssConstants;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.css.CssElementDescriptorProvider;
import com.intellij.psi.css.CssFunction;
import com.intellij.psi.css.CssTerm;
import com.intellij.psi.css.CssTermList;
import com.intellij.psi.css.browse.ColorDeclarationType;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.CssTermTypes;
import com.intellij.psi.css.impl.util.color.ColorResolveUtilKt;
import com.intellij.psi.css.impl.util.color.CssColor;
import com.intellij.psi.css.impl.util.table.CssDescriptorsUtilCore;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.ColorUtil;
import com.intellij.util.MathUtil;
import com.intellij.xml.util.ColorMap;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static-only helper class; every public member can be called without an instance.
 */
public final class CssPsiColorUtil {

	/**
	 * Descends from a CssTerm into its first child when that child is a CssFunction, then returns
	 * the element only if its AST node has the CSS_FUNCTION type and is itself a CssFunction;
	 * otherwise null.
	 */
	@Nullable
	public static PsiElement getColorFunctionElement(@NotNull PsiElement element) {
		PsiElement firstChild = element.getFirstChild();
		if (element instanceof CssTerm && firstChild instanceof CssFunction) {
			element = firstChild;
		}
		ASTNode elementNode = element.getNode();
		if (elementNode != null && CssElementTypes.CSS_FUNCTION == elementNode.getElementType()) {
			if (elementNode instanceof CssFunction) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Returns null when the function has no name element, has no term list, or has a name that
	 * none of the branches below recognize; non-function elements go to the hex and named-color
	 * parser instead.
	 */
	@Nullable
	public static CssColor getColorInClassicCss(@NotNull PsiElement element) {
		PsiElement functionElement = getColorFunctionElement(element);
		if (functionElement != null) {
            ASTNode elementNode = functionElement.getNode();
            // The cast holds because getColorFunctionElement returns an element only when its node
            // is a CssFunction.
            PsiElement functionNameElement = ((CssFunction) elementNode).getFunctionNameElement();
            if (functionNameElement == null) {
                return null;
            }
            ColorDeclarationType colorDeclarationType = ColorDeclarationType.fromColorTerm(functionNameElement);

            CssTermList termList = PsiTreeUtil.getChildOfType(functionElement, CssTermList.class);
            if (termList != null) {
                if (colorDeclarationType == ColorDeclarationType.RGB || colorDeclarationType == ColorDeclarationType.RGBA) {
                    return ColorResolveUtilKt.getCssColorInRGBsFunctions(termList);
                }
                if (colorDeclarationType == ColorDeclarationType.HSL || colorDeclarationType == ColorDeclarationType.HSLA) {
                    return ColorResolveUtilKt.getCssColorInHSLsFunctions(termList);
                }
                if (colorDeclarationType == ColorDeclarationType.GRAY) {
                    // Unlike the other branches, gray() is parsed from the raw argument text,
                    // split on commas.
                    return getColorInGrayFunction(termList.getText());
                }
                if (colorDeclarationType == ColorDeclarationType.HWB) {
                    return ColorResolveUtilKt.getCssColorInHwbFunction(termList);
                }
                if (colorDeclarationType == ColorDeclarationType.LCH) {
                    return ColorResolveUtilKt.getCssColorInLchFunction(termList, false);
                }
                if (colorDeclarationType == ColorDeclarationType.OKLCH) {
                    return ColorResolveUtilKt.getCssColorInLchFunction(termList, true);
                }
                if (colorDeclarationType == ColorDeclarationType.LAB) {
                    return ColorResolveUtilKt.getCssColorInLabFunction(termList, false);
                }
                if (colorDeclarationType == ColorDeclarationType.OKLAB) {
                    return ColorResolveUtilKt.getCssColorInLabFunction(termList, true);
                }
                if (colorDeclarationType == ColorDeclarationType.COLOR) {
                    return getColorInColorFunction(termList);
                }
                if (colorDeclarationType == ColorDeclarationType.COLORMIX) {
                    return CssColorMixUtilKt.getColorInColorMixFunction(termList);
                }
            }
		} else {
			// Plain terms such as hex literals or color names take this path.
			return getColorInTerm(element);
		}

		return null;
	}

	/**
	 * Handles hex colors with an alpha channel here; any other text, including 3- and 6-digit hex
	 * and names, is resolved by ColorMap below.
	 */
	@Nullable
	private static CssColor getColorInTerm(@NotNull PsiElement element) {
		String elementText = element.getText();

		// Any exception thrown while parsing the digits is swallowed, so malformed 9- or
		// 5-character text falls through to the ColorMap lookup.
		try {
			String colorHex = null;
			String alphaHex = null;
			// Example: "#ff000080" splits into color "ff0000" and alpha "80", which is 128; inside
			// the matched gradient filter the same length is read alpha-first, so "#80ff0000"
			// gives alpha "80" and color "ff0000".
			if (elementText.length() == 9 && elementText.charAt(0) == '#') {
				if (isIeSpecific8DigitColor(element)) {
					colorHex = elementText.substring(3);
					alphaHex = elementText.substring(1, 3);
				} else {
					colorHex = elementText.substring(1, 7);
					alphaHex = elementText.substring(7);
				}
			} else if (elementText.length() == 5 && elementText.charAt(0) == '#') {
				colorHex = elementText.substring(1, 4);
				// The single alpha digit is doubled as in short hex, so "#f008" gives color "f00"
				// and alpha "88", which is 136.
				alphaHex = elementText.substring(4) + elementText.substring(4);
			}
			if (colorHex != null) {
				Color baseColor = ColorUtil.fromHex(colorHex);
				int alpha = Integer.decode("0x" + alphaHex);
				return CssColor.fromJavaAwtColor(ColorUtil.toAlpha(baseColor, alpha));
			}
		} catch (Exception ignored) {
		}

		return CssColor.fromJavaAwtColor(ColorMap.getColor(elementText));
	}

	/**
	 * Case-insensitive, allows whitespace around every punctuation mark, and uses DOTALL so the
	 * trailing ".*" also spans newlines; it is searched with find() over the term list text.
	 */
	private static final Pattern STARTS_WITH_MS_GRADIENT_FUNCTION = Pattern.compile(
			"\\s*progid\\s*:\\s*DXImageTransform\\s*\\.\\s*Microsoft\\s*\\.\\s*gradient.*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * True only when the element sits inside a CssFunction, that function sits inside a
	 * CssTermList, and the list text matches the gradient filter pattern; getColorInTerm then
	 * reads the 8 hex digits as alpha followed by color.
	 */
	private static boolean isIeSpecific8DigitColor(PsiElement element) {
		CssFunction function = PsiTreeUtil.getParentOfType(element, CssFunction.class);

		if (function == null) {
			return false;
		}

		CssTermList termList = PsiTreeUtil.getParentOfType(function, CssTermList.class);
		if (termList == null) {
			return false;
		}

		return STARTS_WITH_MS_GRADIENT_FUNCTION.matcher(termList.getText()).find();
	}

    /**
     * Returns 1.0, fully opaque, unless exactly four terms are given; a failed parse of the fourth
     * term returns -1 from the helpers unchanged.
     */
    private static double getOpacityFromForthTerm(@NotNull List<String> terms) {
        if (terms.size() != 4) {
            return 1.0;
        }
        String alpha = terms.get(3).trim();
        if (StringUtil.endsWithChar(alpha, '%')) {
            return getPercentageValue(alpha);
        } else {
            return getProportionValue(alpha);
        }
    }

    /**
     * Expects hue as a fraction of a turn in [0,1) and saturation and lightness in [0,1], and
     * returns r, g, b as fractions. Example: hue 0, saturation 1, lightness 0.5 gives v 1, m 0,
     * sextant 0 and fraction 0, so the result is (1, 0, 0), pure red.
     */
    public static double @NotNull [] getRgbByHsl(double hue, double saturation, double lightness) {
        // this is HSV conversion, but for implement HSL we may get right conversion result
        double v;
        double r = lightness;
        double g = lightness;
        double b = lightness;
        // v is the largest channel; when it is 0 (lightness 0) the channels stay equal to
        // lightness, giving black.
        v = (lightness <= 0.5) ? (lightness * (1.0 + saturation)) : (lightness + saturation - lightness * saturation);
        if (v > 0){
            // m is the smallest channel; mid1 and mid2 are the rising and falling middle channel
            // within the current sixth of the hue circle.
            double m = lightness + lightness - v;
            double sv = (v - m ) / v;
            double h = hue * 6.0;
            // The switch covers sextants 0 through 5, which is the range a hue in [0,1) produces.
            int sextant = (int)h;
            double fract = h - sextant;
            double vsf = v * sv * fract;
            double mid1 = m + vsf;
            double mid2 = v - vsf;
            switch(sextant)
            {
                case 0: r=v; g = mid1; b = m; break;
                case 1: r=mid2; g = v; b = m; break;
                case 2: r=m; g = v; b = mid1; break;
                case 3: r=m; g = mid2; b = v; break;
                case 4: r=mid1; g = m; b = v; break;
                case 5: r=v; g = m; b = mid2; break;
            }
        }
		return new double[]{r, g, b};
    }

    /**
     * Returns hue, saturation and lightness, each as a fraction in [0,1]. Example: (255, 0, 0)
     * gives max 1, min 0, L 0.5, S 1 / (2 - 1) = 1, and with red as the maximum H = del_B - del_G
     * = 0.
     */
    public static double @NotNull [] getHslByRgb(int red, int green, int blue) {
        double var_R = (red / 255.0);
        double var_G = (green / 255.0);
        double var_B = (blue / 255.0);

        double var_Min;
        double var_Max;

        if (var_R > var_G) {
            var_Min = var_G;
            var_Max = var_R;
        } else {
            var_Min = var_R;
            var_Max = var_G;
        }

        if (var_B > var_Max) var_Max = var_B;
        if (var_B < var_Min) var_Min = var_B;

        double del_Max = var_Max - var_Min;

        double H = 0.0 ;
        double S = 0.0 ;
        double L = (var_Max + var_Min) / 2.0;

        // For grays the maximum equals the minimum, so hue and saturation are set to 0 and the
        // divisions by del_Max below are skipped.
        if (del_Max == 0.0) {
            H = 0.0;
            S = 0.0;
        } else {
            if (L < 0.5) {
                S = del_Max / (var_Max + var_Min);
            } else {
                S = del_Max / (2.0 - var_Max - var_Min);
            }

            double del_R = (((var_Max - var_R) / 6.0) + (del_Max / 2.0)) / del_Max;
            double del_G = (((var_Max - var_G) / 6.0) + (del_Max / 2.0)) / del_Max;
            double del_B = (((var_Max - var_B) / 6.0) + (del_Max / 2.0)) / del_Max;

            if (var_R == var_Max) {
                H = del_B - del_G;
            } else if (var_G == var_Max) {
                H = (1.0 / 3.0) + del_R - del_B;
            } else if (var_B == var_Max) {
                H = (2.0 / 3.0) + del_G - del_R;
            }

            // The hue formulas can fall slightly outside [0,1]; one turn is added or removed to
            // wrap the value back into range.
            if (H < 0.0) {
                H += 1;
            }

            if (H > 1.0) {
                H -= 1;
            }
        }
		return new double[]{H, S, L};
    }

    /**
     * Accepts one or two comma-separated arguments and returns null for any other count or for a
     * failed parse. A percentage gray is used as a fraction for all three channels, so "50%" gives
     * about 128 each; a plain integer is clamped to 0..255 by createColor. A negative integer
     * other than -1 is clamped to 0, not rejected.
     */
    @Nullable
    private static CssColor getColorInGrayFunction(@NotNull String grayFunctionArguments) {
        String[] terms = grayFunctionArguments.split(",");
        if (terms.length != 1 && terms.length != 2) return null;
        for (int i = 0; i < terms.length; ++i) {
            terms[i] = terms[i].trim();
        }
        double opacity = 1.0;
        if (terms.length == 2) {
            opacity = StringUtil.endsWithChar(terms[1], '%') ? getPercentageValue(terms[1]) : getProportionValue(terms[1]);
            // Out-of-range opacity values are clamped by the helpers; only an unparsable value
            // yields -1 and rejects the color.
            if (opacity == -1) return null;
        }

        if (StringUtil.endsWithChar(terms[0], '%')) { // % -> rgb(%, %, %)
            double gray = getPercentageValue(terms[0]);
            return (gray != -1) ? CssColor.fromJavaAwtColor(ColorUtil.withAlpha(createColor(gray, gray, gray), opacity)) : null;
        } else {
            int gray = StringUtil.parseInt(terms[0], -1);
            return (gray != -1) ? CssColor.fromJavaAwtColor(ColorUtil.withAlpha(createColor(gray, gray, gray), opacity)) : null;
        }
    }

    /**
     * Whiteness and blackness are fractions; when they add up to more than 1, both are scaled down
     * to sum to 1. For example 0.6 and 0.6 become 0.5 each, which leaves a 50% gray.
     */
    public static double @NotNull [] getRgbByHwb(double hue, double whiteness, double blackness) {
        double white = whiteness;
        double black = blackness;
        double whitePlusBlack = white + black;
        if (whitePlusBlack > 1.0) {
            white *= (1.0 / whitePlusBlack);
            black *= (1.0 / whitePlusBlack);
        }
        // Each channel of the fully saturated hue is then mixed as channel * (1 - white - black) +
        // white.
        double[] rgb = getRgbByHsl(hue, 1.0, 0.5);
        for (int i = 0; i < rgb.length; ++i) {
            rgb[i] *= (1.0 - white - black);
            rgb[i] += white;
        }
		return rgb;
    }

    /**
     * The first term is either a bare hue, which becomes a fully saturated color at 50% lightness,
     * or any color getColorInClassicCss can read. Each later term is applied in order as an
     * adjustment, and it replaces the base color only when adjustColor returns a color.
     */
    @Nullable
    private static CssColor getColorInColorFunction(@NotNull CssTermList termList) {
        if (termList.getTerms().length == 0) return null;

        CssTerm baseColorTerm = termList.getTerms()[0];
        CssColor baseColor;
        // Text such as "red" or "#fff" fails the number parse and returns -1, so it falls through
        // to the general color parser.
        double hue = getHueValue(baseColorTerm.getText());
        if (hue != -1) {
            double[] rgb = getRgbByHsl(hue, 1, 0.5);
            baseColor = CssColor.fromJavaAwtColor(createColor(rgb[0], rgb[1], rgb[2]));
        } else {
            baseColor = getColorInClassicCss(baseColorTerm);
        }

        if (baseColor == null) return null;

        for (int i = 1; i < termList.getTerms().length; ++i) {
            CssTerm term = termList.getTerms()[i];

            // Adjustments work on AWT colors, so the current color is converted on each pass; a
            // term is skipped when the conversion gives null.
            Color baseColorConverted = CssColor.toJavaAwtColor(baseColor);
			if (baseColorConverted == null) {
				continue;
			}

			Color color = CssPsiColorAdjustmentUtils.adjustColor(baseColorConverted, term);
			if (color != null) {
				baseColor = CssColor.fromJavaAwtColor(color);
			}
        }

        return baseColor;
    }

    /**
     * Commas and slashes become spaces, so both "50% 30 120 / 0.5" and "50%,30,120,0.5" yield four
     * terms. Returns lightness and chroma as raw numbers with any '%' dropped (no scaling), hue in
     * degrees within [0,360), and alpha; it returns null unless there are three or four terms.
     */
    public static double @Nullable [] getLch(@NotNull String lchFunctionArguments) {
		String spaceSeparated = StringUtil.replace(lchFunctionArguments, List.of(",", "/"), List.of(" ", " "));
		List<String> terms = StringUtil.split(spaceSeparated, " ");

		if (terms.size() != 3 && terms.size() != 4) {
			return null;
		}
		double lightness = getLchLightnessValue(terms.get(0).trim());

		double chroma = getLchChromaValue(terms.get(1).trim());

		// getHueValue returns a fraction of a turn; multiplying by 360 converts it back to
		// degrees, so an unparsable hue becomes -360.
		double hue = getHueValue(terms.get(2).trim()) * 360;
        double alpha = getOpacityFromForthTerm(terms);

        return new double[]{lightness, chroma, hue, alpha};
    }

    /**
     * Same term handling as getLch, but a percentage lightness or chroma is divided by 100, so
     * "70%" becomes 0.7.
     */
    public static double @Nullable [] getOklch(@NotNull String oklchFunctionArguments) {
		String spaceSeparated = StringUtil.replace(
			oklchFunctionArguments,
			Arrays.asList(",", "/"),
			Arrays.asList(" ", " ")
		);
		List<String> terms = StringUtil.split(spaceSeparated, " ");

		if (terms.size() != 3 && terms.size() != 4) {
			return null;
		}

		double lightness = getOklchLightnessValue(terms.get(0).trim());
		double chroma = getOklchChromaValue(terms.get(1).trim());
		double hue = getHueValue(terms.get(2).trim()) * 360;
		double alpha = getOpacityFromForthTerm(terms);

        return new double[]{lightness, chroma, hue, alpha};
	}

    /**
     * Example: "50%" gives 0.5 and "150%" is clamped to 1; text without '%' or with an unparsable
     * number gives -1. Anything after the '%' is ignored.
     */
    public static double getPercentageValue(@NotNull String term) {
        int ndx = term.indexOf('%');
        if (ndx < 0) return -1;
        double value = StringUtil.parseDouble(term.substring(0, ndx), -1.0);
        return (value != -1.0) ? MathUtil.clamp(value / 100.0, 0, 1) : -1.0;
    }

    /**
     * Unlike getPercentageValue, a value above 100% is rejected with -1 instead of clamped; a
     * negative value is still clamped to 0, so "120%" gives -1 and "-20%" gives 0.
     */
    public static double getNonClampingPercentageValue(@NotNull String term) {
        int ndx = term.indexOf('%');
        if (ndx < 0) return -1;
        double value = StringUtil.parseDouble(term.substring(0, ndx), -1.0);
        double preClamp = value / 100.00;
        if (preClamp > 1) {
			return -1;
		}

        return (value != -1.0) ? MathUtil.clamp(preClamp, 0, 1) : -1.0;
    }

    /**
     * Uses NaN for failure because -1 is a valid result here; the result is clamped to [-1, 1], so
     * "-50%" gives -0.5.
     */
    public static double getPercentageValueWithSign(@NotNull String term) {
        int ndx = term.indexOf('%');
        if (ndx < 0) return Double.NaN;
        double value = StringUtil.parseDouble(term.substring(0, ndx), Double.NaN);
        return !Double.isNaN(value) ? MathUtil.clamp(value / 100.0, -1, 1) : Double.NaN;
    }

    /**
     * A plain number clamped to [0,1], so "1.5" gives 1; an input of exactly -1 cannot be told
     * apart from a failed parse.
     */
    public static double getProportionValue(@NotNull String term) {
        double value = StringUtil.parseDouble(term, -1.0);
        return (value != -1.0) ? MathUtil.clamp(value, 0, 1) : -1.0;
    }

    /**
     * The '%' is only stripped, not scaled, so "50%" and "50" both give 50.
     */
    public static double getLchLightnessValue(@NotNull String term) {
        int ndx = term.indexOf('%');
        if (ndx >= 0) {
            return StringUtil.parseDouble(term.substring(0, ndx), -1.0);
        }
        return StringUtil.parseDouble(term, -1.0);
    }

    public static double getLchChromaValue(@NotNull String term) {
        int ndx = term.indexOf('%');
        if (ndx >= 0) {
            return StringUtil.parseDouble(term.substring(0, ndx), -1.0);
        }
        return StringUtil.parseDouble(term, -1.0);
    }

    public static double getOklchLightnessValue(@NotNull String term) {
        return getOklchChromaValue(term);
    }

    /**
     * A percentage is divided by 100 ("40%" gives 0.4), so an unparsable percentage gives -0.01
     * rather than -1.
     */
    public static double getOklchChromaValue(@NotNull String term) {
        int ndx = term.indexOf('%');
        if (ndx >= 0) {
            return StringUtil.parseDouble(term.substring(0, ndx), -1.0) / 100;
        }
        return StringUtil.parseDouble(term, -1.0);
    }

    /**
     * Strips a trailing "deg" and returns the angle as a fraction of a turn in [0,1). Example:
     * "-90deg" gives (-90 % 360 + 360) % 360 = 270, which is 0.75, and "720" gives 0. Other units
     * fail to parse and give -1.
     */
    public static double getHueValue(@NotNull String term) {
        double hue = StringUtil.parseDouble(StringUtil.trimEnd(term, "deg"), -1.0);

        return (hue != -1.0) ? ((hue % 360.0 + 360.0) % 360.0) / 360.0 : -1.0;
    }

    /**
     * Returns null for a null or invalid element. Functions and hex are tried first through
     * getColorInClassicCss; only when that gives null is the text passed to the descriptor
     * provider's named-color lookup. With a recognized color term, its first child is parsed
     * instead of the element itself.
     */
    @Nullable
    public static Color getColor(@Nullable PsiElement element) {
        if (element == null || !element.isValid()) {
            return null;
        }

        String value;
        CssColor cssColor;
        CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtilCore.findDescriptorProvider(element);
        CssTerm term = getColorTerm(element);
        if (term != null) {
            PsiElement firstChild = term.getFirstChild();
            if (firstChild != null) {
                cssColor = getColorInClassicCss(firstChild); // rgba, hex
                if (cssColor != null) {
					return CssColor.toJavaAwtColor(cssColor);
				}
                value = firstChild.getText();   // named color (red, green ..)
                if (value != null && descriptorProvider != null) {
					return descriptorProvider.getColorByValue(value);
				}
            }
        } else {
            cssColor = getColorInClassicCss(element);  // rgba, hex
            if (cssColor != null) {
				return CssColor.toJavaAwtColor(cssColor);
			}
            value = element.getText();   //named color (red, green ..)
            if (value != null && descriptorProvider != null) {
				return descriptorProvider.getColorByValue(value);
			}
        }
        return null;
    }

    /**
     * A term list contributes its first child if that child is a CssTerm; any other element
     * contributes its enclosing term. The term is kept only if it has the COLOR term type or the
     * descriptor provider accepts it as a color term.
     */
    @Nullable
    public static CssTerm getColorTerm(@Nullable PsiElement element) {
        CssTerm term = null;
        if (element instanceof CssTermList) {
            PsiElement[] children = element.getChildren();
            if (children.length > 0 && children[0] instanceof CssTerm) {
				term = (CssTerm) children[0];
			}
        } else {
            term = CssUtilCore.getEnclosingTerm(element);
        }

        if (term == null || !term.isValid()) return null;

        if (CssTermTypes.COLOR == term.getTermType()) {
            return term;
        }

        // The provider is looked up from the element that was passed in, not from the term.
        CssElementDescriptorProvider descriptorProvider = CssDescriptorsUtilCore.findDescriptorProvider(element);
        if (descriptorProvider != null && descriptorProvider.isColorTerm(term)) {
            return term;
        }
        return null;
    }

    /**
     * Each channel is clamped to 0..255, so 300 becomes 255 and -5 becomes 0.
     */
    public static Color createColor(int r, int g, int b) {
        return new Color(MathUtil.clamp(r, 0, 255), MathUtil.clamp(g, 0, 255), MathUtil.clamp(b, 0, 255));
    }

    /**
     * The alpha is clamped to 0..255 as well before it is applied.
     */
    public static Color createColor(int r, int g, int b, int a) {
        return ColorUtil.toAlpha(createColor(r, g, b), MathUtil.clamp(a, 0, 255));
    }

    /**
     * The channels are fractions, clamped to [0,1] as floats; AWT then scales and rounds them, so
     * 0.5 becomes 128.
     */
    public static Color createColor(double r, double g, double b) {
        return new Color(MathUtil.clamp((float) r, 0, 1), MathUtil.clamp((float) g, 0, 1), MathUtil.clamp((float) b, 0, 1));
    }

    public static Color createColor(double r, double g, double b, int a) {
        return ColorUtil.toAlpha(createColor(r, g, b), MathUtil.clamp(a, 0, 255));
    }

    /**
     * Uses rgba only when the color is translucent. Example: (255, 0, 0, 128) gives
     * "rgba(255,0,0,0.5)", because 128 / 255 is about 0.502 and formats as "0.5".
     */
    @NotNull
    public static String toRgbColor(@NotNull Color color) {
        return color.getAlpha() < 255
				? String.format("rgba(%d,%d,%d,%s)", color.getRed(), color.getGreen(), color.getBlue(), getAlphaString(color))
				: String.format("rgb(%d,%d,%d)", color.getRed(), color.getGreen(), color.getBlue());
    }

	/**
	 * Alpha is written as a fraction with at most two decimals, using US symbols so the separator
	 * is always a dot.
	 */
	@NotNull
	private static String getAlphaString(@NotNull Color color) {
		DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		return color.getAlpha() == 0 ? "0" : decimalFormat.format(color.getAlpha() / 255.);
	}

	/**
	 * Each channel is padded to two lowercase hex digits and the alpha is dropped, so (10, 255, 0)
	 * gives "#0aff00".
	 */
	@NotNull
    public static String toHexColor(@NotNull Color color) {
        StringBuilder sb = new StringBuilder("#");
        for (int i = 0; i < 3; ++i) {
            String hex = Integer.toHexString(i == 0 ? color.getRed() : i == 1 ? color.getGreen() : color.getBlue());
            if (hex.length() < 2) {
				sb.append('0');
			}
            sb.append(hex);
        }
		return sb.toString();
    }

    /**
     * A COLOR-typed term counts unless it sits inside a function from FUNCTIONS_OVER_COLOR; every
     * other case is left to the descriptor provider.
     */
    public static boolean isColorTerm(@NotNull CssTerm term) {
        CssElementDescriptorProvider descriptorProvider;
        if (term.getTermType() == CssTermTypes.COLOR && !isInsideColorFunction(term)) {
            return true;
        } else {
            descriptorProvider = CssDescriptorsUtilCore.findDescriptorProvider(term);
        }

        return descriptorProvider != null && descriptorProvider.isColorTerm(term);
    }

    /**
     * Only the nearest enclosing CssFunction is checked, and its name is lowercased before the
     * lookup.
     */
    @Contract("null -> false")
    public static boolean isInsideColorFunction(@Nullable PsiElement element) {
        CssFunction possibleParentFunction = PsiTreeUtil.getParentOfType(element, CssFunction.class);
        if (possibleParentFunction != null) {
            @NonNls String functionName = possibleParentFunction.getName();
            return CssConstants.FUNCTIONS_OVER_COLOR.contains(StringUtil.toLowerCase(functionName));
        }
        return false;
    }

	/**
	 * Hue is rounded to whole degrees and saturation and lightness to whole percents, so (255, 0,
	 * 0) gives "hsl(0,100%,50%)".
	 */
	@NotNull
    public static String toHslColor(@NotNull Color color) {
        double[] hsl = getHslByRgb(color.getRed(), color.getGreen(), color.getBlue());
        long h = Math.round(hsl[0] * 360);
        long s = Math.round(hsl[1] * 100);
        long l = Math.round(hsl[2] * 100);
		return color.getAlpha() < 255 ? String.format("hsla(%d,%d%%,%d%%,%s)", h, s, l, getAlphaString(color))
			: String.format("hsl(%d,%d%%,%d%%)", h, s, l);
    }

	/**
	 * Converts sRGB to linear RGB, then to XYZ under D65, adapts it to D50, and converts that to
	 * Lab and then LCH. Alpha is rounded to two decimals, so 128 gives 0.5.
	 */
	@NotNull
    public static String toLchColor(@NotNull Color color) {
		double[] rgb = {color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0};
		double[] linSRgb = CssLchColorUtils.linSRgb(rgb);
		double[] xyzD65 = CssLchColorUtils.linSRgbToD65Xyz(linSRgb);
		double[] xyzD50 = CssLchColorUtils.d65ToD50(xyzD65);
		double[] lab = CssLchColorUtils.xyzD50ToLab(xyzD50);

		double[] lch = CssLchColorUtils.sRGBtoLCH(lab);
        double alpha = color.getAlpha() / 255.0;

        return formatLch(lch, Math.round(alpha * 100) / 100.0);
    }

	/**
	 * Expects the [lightness, chroma, hue, alpha] array returned by getOklch; index 3 is passed
	 * through as the alpha.
	 */
	@NotNull
    public static String convertFromOklchToLch(double @NotNull [] oklch) {
		double[] components = CssLchColorUtils.oklchToOklab(oklch[0], oklch[1], oklch[2]);
		components = CssLchColorUtils.oklabToD65Xyz(components);
		components = CssLchColorUtils.d65ToD50(components);
		components = CssLchColorUtils.xyzD50ToLab(components);
		components = CssLchColorUtils.sRGBtoLCH(components);
        return formatLch(components, oklch[3]);
    }

    /**
     * Same as toLchColor, except that OKLab is computed directly from D65 XYZ, so no D50
     * adaptation is needed.
     */
    @NotNull
    public static String toOklchColor(@NotNull Color color) {
		double[] rgb = {color.getRed() / 255.0, color.getGreen() / 255.0, color.getBlue() / 255.0};
		rgb = CssLchColorUtils.linSRgb(rgb);
		rgb = CssLchColorUtils.linSRgbToD65Xyz(rgb);
		rgb = CssLchColorUtils.xyzD65ToOklab(rgb);
		double[] oklch = CssLchColorUtils.oklabToOklch(rgb);

        double alpha = color.getAlpha() / 255.0;

		return formatOklch(oklch, Math.round(alpha * 100) / 100.0);
    }

	/**
	 * Expects the [lightness, chroma, hue, alpha] array returned by getLch and runs the reverse
	 * path through D50 XYZ, D65 XYZ and OKLab.
	 */
	@NotNull
    public static String convertFromLchToOklch(double @NotNull [] lch) {
		double[] lab = CssLchColorUtils.lchToLab(lch[0], lch[1], lch[2]);
		lab = CssLchColorUtils.labToD50Xyz(lab);
		lab = CssLchColorUtils.d50ToD65(lab);
		lab = CssLchColorUtils.xyzD65ToOklab(lab);
		double[] oklch = CssLchColorUtils.oklabToOklch(lab);
		return formatOklch(oklch, lch[3]);
    }

    /**
     * Components are written with up to two decimals and a '%' after lightness. An alpha of
     * exactly 1 is left out; any other alpha follows a slash, written with Double's default text,
     * for example "lch(50% 30 120 / 0.5)".
     */
    public static String formatLch(double @NotNull [] lch, double alpha) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Zero is written explicitly as "0" because the value == 0 test also catches -0.0, which
        // DecimalFormat would print as "-0".
        Object[] lchFormatted = Arrays.stream(lch).mapToObj(value -> value == 0 ? "0" : decimalFormat.format(value)).toArray();
        if (alpha == 1) {
            return String.format("lch(%s%% %s %s)", lchFormatted[0], lchFormatted[1], lchFormatted[2]);
        }
        return String.format("lch(%s%% %s %s / %s)", lchFormatted[0], lchFormatted[1], lchFormatted[2], alpha);
    }

    /**
     * Same layout as formatLch, but with three decimals and no '%' after lightness.
     */
    public static String formatOklch(double @NotNull [] oklch, double alpha) {
        DecimalFormat decimalFormat = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        Object[] oklchFormatted = Arrays.stream(oklch).mapToObj(value -> value == 0 ? "0" : decimalFormat.format(value)).toArray();
        if (alpha == 1) {
            return String.format("oklch(%s %s %s)", oklchFormatted[0], oklchFormatted[1], oklchFormatted[2]);
        }
        return String.format("oklch(%s %s %s / %s)", oklchFormatted[0], oklchFormatted[1], oklchFormatted[2], alpha);
    }

    /**
     * RGB, HSL, LCH and OKLCH keep their own notation; every other type falls back to hex, or to
     * rgba when the color is translucent, because the hex output has no alpha.
     */
    public static String convertTo(@NotNull ColorDeclarationType declarationType, @NotNull Color color) {
        String s;
        switch (declarationType) {
            case RGB:
            case RGBA: {
                s = toRgbColor(color);
                break;
            }
            case HSL:
            case HSLA: {
                s = toHslColor(color);
                break;
            }
            case LCH: {
                s = toLchColor(color);
                break;
            }
            case OKLCH: {
                s = toOklchColor(color);
                break;
            }
            default: {
                s = color.getAlpha() < 255 ? toRgbColor(color) : toHexColor(color);
            }
        }
        return s;
    }

	/**
	 * Only the red channel is written; green and blue are ignored.
	 */
	@NotNull
    public static String toGreyColor(@NotNull Color color) {
		return color.getAlpha() < 255
				? String.format("gray(%d,%s)", color.getRed(), getAlphaString(color))
				: String.format("gray(%d)", color.getRed());
	}

	/**
	 * Example: (255, 0, 0) gives HWB (0, 0, 0) and is written as "hwb(0,0%,0%)"; the alpha is
	 * appended only when the color is translucent.
	 */
	@NotNull
    public static String toHwbColor(@NotNull Color color) {
        double[] hwb = getHwbByRgb(color.getRed(), color.getGreen(), color.getBlue());
        long h = Math.round(hwb[0] * 360);
        long w = Math.round(hwb[1] * 100);
        long b = Math.round(hwb[2] * 100);
		return color.getAlpha() < 255 ? String.format("hwb(%d,%d%%,%d%%,%s)", h, w, b, getAlphaString(color))
				: String.format("hwb(%d,%d%%,%d%%)", h, w, b);
    }

    /**
     * Converts the HSL result to HSV first, with value bv = l + s * min(l, 1 - l) and saturation
     * sv. It then sets whiteness to bv * (1 - sv) and blackness to 1 - bv, and keeps the hue
     * unchanged.
     */
    public static double @NotNull [] getHwbByRgb(int red, int green, int blue) {
        double[] hsl = getHslByRgb(red, green, blue);
        double s = hsl[1];
        double l = hsl[2];
        s *= (l < 0.5) ? l : 1.0 - l;
        double sv = 2.0 * s / (l + s);
        double bv = l + s;
		return new double[]{hsl[0], bv * (1.0 - sv), 1.0 - bv};
    }
}
