/*
 * Lists the CSS color spaces a color can be expressed in, records the index of each polar space's
 * polar component, and parses space names.
 */
package com.intellij.psi.css.impl.util.color

enum class ColorSpace(val polarIndex: Int?) {
  HSL(0),
  HWB(0),
  LCH(2),
  OKLCH(2),
  XYZ(null),
  LAB(null),
  OKLAB(null),
  SRGB_LINEAR(null),
  SRGB(null)
  ;

  val isPolar: Boolean get() = polarIndex != null

  companion object {
    /**
     * Matching ignores case, so "OKLCH" and "oklch" both give OKLCH; any unknown name gives null.
     */
    fun fromText(text: String): ColorSpace? = when (text.lowercase()) {
      "hsl" -> HSL
      "hwb" -> HWB
      "lab" -> LAB
      "lch" -> LCH
      "xyz" -> XYZ
      "srgb" -> SRGB
      "oklab" -> OKLAB
      "oklch" -> OKLCH
      "srgb-linear" -> SRGB_LINEAR
      else -> null
    }
  }
}
