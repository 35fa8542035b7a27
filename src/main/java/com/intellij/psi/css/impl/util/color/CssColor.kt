/*
 * Holds a color as three nullable components in a ColorSpace plus an alpha, and converts it to and
 * from java.awt.Color. The constructor takes three or four values, and alpha is 1.0 when only
 * three are given. Converting to AWT first goes through convertColor into SRGB and then scales
 * each channel to 0..255. Converting from AWT divides each channel by 255 and tags the result as
 * SRGB.
 */
package com.intellij.psi.css.impl.util.color

import com.intellij.util.MathUtil
import java.awt.Color
import kotlin.jvm.JvmStatic
import kotlin.math.ceil

class CssColor(val colorSpaceId: ColorSpace, vararg components: Double?) {
  var alpha: Double? = null
  private val components: Array<Double?> = arrayOfNulls(3)

  /**
   * Returns the backing array itself, so writes to it change this color without the 0..2 check.
   */
  fun getComponents(): Array<Double?> = components
  operator fun get(index: Int): Double? {
    require(index in 0..2) { "Access components from 0..2. Use CssColor.alpha for the value of the alpha channel." }
    return components[index]
  }

  operator fun set(index: Int, value: Double?) {
    require(index in 0..2) { "Access components from 0..2. Use CssColor.alpha for the value of the alpha channel." }
    components[index] = value
  }

  init {
    when (components.size) {
      3 -> alpha = 1.0
      // A fourth value becomes alpha even when it is null; only the first three fill components.
      4 -> alpha = components[3]
      else -> throw IllegalArgumentException("CssColor created with invalid components: [${components.joinToString { it.toString() }}]")
    }

    for (i in 0..2) {
      if (components[i] != null) {
        this.components[i] = components[i]
      }
    }
  }

  /**
   * Null components become 0.0, so [null, 0.5, 0.2] gives [0.0, 0.5, 0.2].
   */
  fun componentsToDoubleArray(): DoubleArray =
    doubleArrayOf(this[0] ?: 0.0,
                  this[1] ?: 0.0,
                  this[2] ?: 0.0
    )

  override fun toString(): String {
    return "${colorSpaceId}: [${components[0]}, ${components[1]}, ${components[2]}] / $alpha"
  }

  companion object {
    /**
     * Tolerance for to255's check of whether a value's fraction is one half.
     */
    const val DOUBLE_COMPARE_EPSILON = 0.0001

    @JvmStatic
    fun fromJavaAwtColor(color: Color?): CssColor? =
      if (color == null) null else CssColor(ColorSpace.SRGB,
                                            color.red / 255.0,
                                            color.green / 255.0,
                                            color.blue / 255.0,
                                            color.alpha / 255.0
      )

    @JvmStatic
    fun toJavaAwtColor(cssColor: CssColor?): Color? {
      if (cssColor == null) return null
      // Converting to SRGB first lets a color from any space map onto AWT's sRGB channels.
      val converted = convertColor(cssColor, ColorSpace.SRGB)
      return Color(converted[0].to255(),
                   converted[1].to255(),
                   converted[2].to255(),
                   converted.alpha.to255()
      )
    }

    /**
     * Null maps to 0. When the unscaled value's fraction is 0.5 within epsilon, it scales with
     * ceil, so 0.5 gives ceil(127.5) = 128. Any other value is rounded, so 0.2 gives 51. Results
     * are clamped, so 1.2 gives 255.
     */
    private fun Double?.to255() =
      if (this == null) 0
      else {
        val int = this.toInt()
        val fract = this - int
        if (MathUtil.compare(fract - 0.5, 0.0, DOUBLE_COMPARE_EPSILON) == 0)
          MathUtil.clamp(ceil(this * 255).toInt(), 0, 255)
        else
          MathUtil.clamp(Math.round(this * 255).toInt(), 0, 255)
      }
  }
}
