/*
 * Holds one parsed color-mix() call: its color space, both colors, each color's optional
 * percentage (null when omitted) and the hue interpolation method.
 */
package com.intellij.psi.css.impl.util

import com.intellij.psi.css.impl.util.color.ColorSpace
import com.intellij.psi.css.impl.util.color.CssColor
import com.intellij.psi.css.impl.util.color.HueInterpolationMethod

internal data class CssColorMixFunction(
  val colorSpace: ColorSpace,
  val leftColor: CssColor,
  val rightColor: CssColor,
  val resolvedLeftPercentage: Double?,
  val resolvedRightPercentage: Double?,
  val interpolationMethod: HueInterpolationMethod,
)
