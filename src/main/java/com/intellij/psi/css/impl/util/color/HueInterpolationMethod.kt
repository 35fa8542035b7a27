package com.intellij.psi.css.impl.util.color

import com.intellij.psi.css.CssTerm

/**
 * How color-mix() goes round the hue circle; hues are fractions of a turn.
 */
enum class HueInterpolationMethod {
  SHORTER, LONGER, INCREASING, DECREASING;

  internal fun fixup(h1: Double, h2: Double): Pair<Double, Double> = when (this) {
    SHORTER -> if (h2 - h1 > 0.5) Pair(h1 + 1, h2) else if (h2 - h1 < -0.5) Pair(h1, h2 + 1) else Pair(h1, h2)
    LONGER -> if (h2 - h1 > 0 && h2 - h1 < 0.5) Pair(h1 + 1, h2) else if (h2 - h1 > -0.5 && h2 - h1 <= 0) Pair(h1, h2 + 1) else Pair(h1, h2)
    INCREASING -> if (h2 < h1) Pair(h1, h2 + 1) else Pair(h1, h2)
    DECREASING -> if (h1 < h2) Pair(h1 + 1, h2) else Pair(h1, h2)
  }

  companion object {
    fun fromTermSafe(term: CssTerm): HueInterpolationMethod? = entries.firstOrNull { it.name.equals(term.text, ignoreCase = true) }
  }
}

/**
 * Mixes two colours in the given space with premultiplied alpha: a component missing (null) in one colour takes the
 * other's value, the hue goes round the circle as the method says and is wrapped into [0, 1).
 */
fun interpolateColors(colorSpace: ColorSpace, left: CssColor, right: CssColor, leftPercentage: Double, rightPercentage: Double,
                      method: HueInterpolationMethod): CssColor {
  val l = convertColor(left, colorSpace)
  val r = convertColor(right, colorSpace)
  val leftAlpha = l.alpha ?: r.alpha
  val rightAlpha = r.alpha ?: l.alpha
  val alpha = if (leftAlpha == null || rightAlpha == null) null else leftAlpha * leftPercentage + rightAlpha * rightPercentage
  val result = CssColor(colorSpace, null, null, null, alpha)
  for (i in 0..2) {
    val a = l[i] ?: r[i] ?: continue
    val b = r[i] ?: a
    if (i == colorSpace.polarIndex) {
      val (h1, h2) = method.fixup(a, b)
      result[i] = ((h1 * leftPercentage + h2 * rightPercentage) % 1 + 1) % 1
    }
    else {
      val mixed = a * (leftAlpha ?: 1.0) * leftPercentage + b * (rightAlpha ?: 1.0) * rightPercentage
      result[i] = if (alpha == null || alpha == 0.0) mixed else mixed / alpha
    }
  }
  return result
}
