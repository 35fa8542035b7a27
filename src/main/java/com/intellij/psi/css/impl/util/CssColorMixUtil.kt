/*
 * Computes the color produced by a color-mix() term list. resolveTerms walks the terms with a
 * shared IntRef cursor, using getNext and peek, and builds a CssColorMixFunction. It returns null
 * on any unexpected term. normalizePercentages then fills in a missing weight, rescales the
 * weights to sum to 1 and derives an alpha multiplier. getColorInColorMixFunction chains these two
 * steps, interpolates the colors and scales the result's alpha. A null at any stage makes the
 * whole call return null.
 */
package com.intellij.psi.css.impl.util

import com.intellij.psi.css.CssTerm
import com.intellij.psi.css.CssTermList
import com.intellij.psi.css.impl.CssTermTypes
import com.intellij.psi.css.impl.util.color.ColorSpace
import com.intellij.psi.css.impl.util.color.CssColor
import com.intellij.psi.css.impl.util.color.HueInterpolationMethod
import com.intellij.psi.css.impl.util.color.interpolateColors
import com.intellij.util.MathUtil
import kotlin.jvm.internal.Ref.IntRef

/**
 * Returns null when the terms don't parse or when the two weights sum to zero.
 */
fun getColorInColorMixFunction(termList: CssTermList): CssColor? {
  val function = resolveTerms(termList) ?: return null

  val (leftPercentage, rightPercentage, alphaMultiplier) = normalizePercentages(function.resolvedLeftPercentage,
                                                                                function.resolvedRightPercentage) ?: return null

  val result = interpolateColors(
    function.colorSpace,
    function.leftColor,
    function.rightColor,
    leftPercentage,
    rightPercentage,
    function.interpolationMethod
  )

  // A missing alpha counts as 0. The multiplier is below 1 only when the weights summed under 1.
  result.alpha = (result.alpha ?: 0.0) * alphaMultiplier

  return result
}

/**
 * Returns (left, right, alphaMultiplier) with left + right equal to 1, or null when the sum is
 * zero within THRESHOLD.
 */
private fun normalizePercentages(left: Double?, right: Double?): Triple<Double, Double, Double>? {
  var leftPercentage: Double
  var rightPercentage: Double
  var alphaMultiplier = 1.0

  when {
    left == null && right == null -> {
      leftPercentage = 0.5
      rightPercentage = 0.5
    }
    // A missing side gets the complement of the given one, so a right of 0.3 gives a left of 0.7.
    left == null && right != null -> {
      leftPercentage = 1 - right
      rightPercentage = right
    }
    left != null && right == null -> {
      leftPercentage = left
      rightPercentage = 1 - left
    }
    else -> {
      leftPercentage = left!!
      rightPercentage = right!!
    }
  }

  // A zero total would make normalize divide by zero.
  if (MathUtil.compare(leftPercentage + rightPercentage, 0.0, THRESHOLD) == 0) return null

  when (MathUtil.compare(leftPercentage + rightPercentage, 1.0, THRESHOLD)) {
    0 -> {
      // Do nothing
    }
    -1 -> {
      // With weights 0.2 and 0.3, the sum 0.5 becomes the alpha multiplier and the weights become
      // 0.4 and 0.6.
      alphaMultiplier = leftPercentage + rightPercentage
      fun normalize(factor1: Double, factor2: Double) = Pair(factor1 / (factor1 + factor2), factor2 / (factor1 + factor2))
      // Percentages should add up to 100,
      // so if they don't normalize them
      normalize(leftPercentage, rightPercentage).also {
        leftPercentage = it.first
        rightPercentage = it.second
      }
    }
    // A sum over 1 only rescales the weights and leaves alpha unchanged, so 0.6 and 0.8 become
    // about 0.43 and 0.57.
    1 -> {
      // Percentages should add up to 100,
      // so if they don't normalize them
      fun normalize(factor1: Double, factor2: Double) = Pair(factor1 / (factor1 + factor2), factor2 / (factor1 + factor2))
      normalize(leftPercentage, rightPercentage).also {
        leftPercentage = it.first
        rightPercentage = it.second
      }
    }
  }

  return Triple(leftPercentage, rightPercentage, alphaMultiplier)
}

/**
 * Accepts "in", a space, an optional method plus "hue", a color, an optional percentage, a color
 * and an optional percentage. Any other shape or any extra term gives null.
 */
private fun resolveTerms(termList: CssTermList): CssColorMixFunction? {
  // At least four terms keeps the two unconditional getNext reads below in range.
  if (termList.terms.size < 4) return null

  // This cursor is shared by getNext, which advances it, and peek, which only reads it.
  val i = IntRef()

  if (getNext(termList, i).text != "in") return null

  val colorSpace = ColorSpace.fromText(getNext(termList, i).text) ?: return null

  var interpolationMethod = HueInterpolationMethod.SHORTER
  var leftColorTerm: CssTerm? = null
  when (peek(i, termList)?.termType) {
    CssTermTypes.IDENT -> {
      interpolationMethod = HueInterpolationMethod.fromTermSafe(getNext(termList, i)) ?: return null
      if (getNext(termList, i).text != "hue") return null
      // A hue method is only allowed with a polar color space.
      if (!colorSpace.isPolar) return null
      if (peek(i, termList)?.termType != CssTermTypes.COLOR) return null
      leftColorTerm = getNext(termList, i)
    }
    CssTermTypes.COLOR -> {
      leftColorTerm = getNext(termList, i)
    }
    else -> return null
  }

  // Every branch above either assigns leftColorTerm or returns, so it is non-null here.
  val leftColor = CssPsiColorUtil.getColorInClassicCss(leftColorTerm!!)
  if (leftColor == null) return null

  var leftPercentage: Double? = null
  var rightPercentage: Double?

  val rightColorTerm = when (peek(i, termList)?.termType) {
    CssTermTypes.COLOR -> getNext(termList, i)
    CssTermTypes.PERCENTAGE -> {
      leftPercentage = CssPsiColorUtil.getNonClampingPercentageValue(getNext(termList, i).text)
      // The value -1.0 marks a percentage that could not be parsed.
      if (leftPercentage == -1.0) {
        return null
      }
      if (peek(i, termList)?.termType != CssTermTypes.COLOR) {
        return null
      }
      getNext(termList, i)
    }
    else -> return null
  }

  val rightColor = CssPsiColorUtil.getColorInClassicCss(rightColorTerm)
  if (rightColor == null) return null

  rightPercentage = when (peek(i, termList)?.termType) {
    CssTermTypes.PERCENTAGE -> {
      val percentage = CssPsiColorUtil.getPercentageValue(getNext(termList, i).text)
      if (percentage == -1.0) return null
      percentage
    }
    // Reaching the end of the list means no right percentage was given.
    null -> null
    else -> return null
  }

  // Leftover terms after the last expected one reject the whole call.
  if (peek(i, termList) != null) return null

  return CssColorMixFunction(colorSpace, leftColor, rightColor, leftPercentage, rightPercentage, interpolationMethod)
}

/**
 * Returns the current term and advances the cursor without a bounds check, so callers rely on peek
 * or the size check.
 */
private fun getNext(termList: CssTermList, i: IntRef) = termList.terms[i.element++]

/**
 * Returns null once the cursor is past the last term.
 */
private fun peek(i: IntRef, termList: CssTermList) = if (i.element < termList.terms.size) termList.terms[i.element] else null

/**
 * The tolerance used when comparing the weight sum against 0 and 1.
 */
private const val THRESHOLD = 0.0001
