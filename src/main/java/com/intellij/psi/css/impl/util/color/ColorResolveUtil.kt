package com.intellij.psi.css.impl.util.color

import com.intellij.psi.css.CssTerm
import com.intellij.psi.css.CssTermList
import com.intellij.psi.css.impl.CssTermTypes
import kotlin.math.PI

// Components in the stored form of each space (see convertColor): a number is multiplied by perNumber, a percentage p%
// by perPercent / 100. `none` gives null; anything else that is no number gives NaN, which rejects the colour.
private fun component(term: CssTerm, perNumber: Double, perPercent: Double,
                      min: Double = Double.NEGATIVE_INFINITY, max: Double = Double.POSITIVE_INFINITY): Double? {
  if (term.text.equals("none", ignoreCase = true)) return null
  val value = when (term.termType) {
    CssTermTypes.NUMBER -> term.text.toDoubleOrNull()?.times(perNumber)
    CssTermTypes.PERCENTAGE -> term.text.removeSuffix("%").toDoubleOrNull()?.times(perPercent / 100)
    else -> null
  } ?: return Double.NaN
  return value.coerceIn(min, max)
}

private val DEGREES = mapOf("deg" to 1.0, "grad" to 0.9, "rad" to 180 / PI, "turn" to 360.0)

// A number is degrees; the hue is stored as a fraction of a turn in [0, 1).
private fun hue(term: CssTerm): Double? {
  if (term.text.equals("none", ignoreCase = true)) return null
  val degrees = when (term.termType) {
    CssTermTypes.NUMBER -> term.text.toDoubleOrNull()
    CssTermTypes.ANGLE -> term.firstChild.lastChild.text.lowercase().let { unit ->
      term.text.dropLast(unit.length).toDoubleOrNull()?.times(DEGREES[unit] ?: return Double.NaN)
    }
    else -> null
  } ?: return Double.NaN
  return (degrees % 360 + 360) % 360 / 360
}

private fun alpha(term: CssTerm) = component(term, 1.0, 1.0, 0.0, 1.0)

private fun color(space: ColorSpace, termList: CssTermList, vararg channels: (CssTerm) -> Double?): CssColor? {
  val terms = termList.terms
  if (terms.size != 3 && terms.size != 4) return null
  val values = Array(4) { i -> if (i < 3) channels[i](terms[i]) else if (terms.size == 4) alpha(terms[3]) else 1.0 }
  if (values.any { it != null && it.isNaN() }) return null
  return CssColor(space, *values)
}

private val fraction = { term: CssTerm -> component(term, 0.01, 1.0, 0.0, 1.0) }

fun getCssColorInRGBsFunctions(termList: CssTermList): CssColor? {
  val channel = { term: CssTerm -> component(term, 1 / 255.0, 1.0, 0.0, 1.0) }
  return color(ColorSpace.SRGB, termList, channel, channel, channel)
}

fun getCssColorInHSLsFunctions(termList: CssTermList): CssColor? = color(ColorSpace.HSL, termList, ::hue, fraction, fraction)

fun getCssColorInHwbFunction(termList: CssTermList): CssColor? = color(ColorSpace.HWB, termList, ::hue, fraction, fraction)

// Lab: L 0..100 (100% = 100), a and b with 100% = 125. OKLab: L 0..1 (100% = 1), a and b with 100% = 0.4.
fun getCssColorInLabFunction(termList: CssTermList, isOklab: Boolean): CssColor? {
  val ab = { term: CssTerm -> component(term, 0.01, if (isOklab) 0.004 else 1.25) }
  return color(if (isOklab) ColorSpace.OKLAB else ColorSpace.LAB, termList, lightness(isOklab), ab, ab)
}

// LCH: chroma with 100% = 150. OKLCH: chroma with 100% = 0.4.
fun getCssColorInLchFunction(termList: CssTermList, isOklch: Boolean): CssColor? {
  val chroma = { term: CssTerm -> component(term, 0.01, if (isOklch) 0.004 else 1.5, 0.0) }
  return color(if (isOklch) ColorSpace.OKLCH else ColorSpace.LCH, termList, lightness(isOklch), chroma, ::hue)
}

private fun lightness(ok: Boolean) = { term: CssTerm -> component(term, 0.01, if (ok) 0.01 else 1.0, 0.0, if (ok) 0.01 else 1.0) }
