package com.intellij.psi.css.browse;

import com.intellij.psi.PsiElement;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How a colour is written: by its function, or HEX for a hex or named colour.
 */
public enum ColorDeclarationType {
  RGB, RGBA, HSL, HSLA, GRAY, HWB, LCH, OKLCH, LAB, OKLAB, COLOR, COLORMIX, HEX;

  /**
   * The type of a colour function by its name element; null for other names.
   */
  @Nullable
  public static ColorDeclarationType fromColorTerm(@NotNull PsiElement functionNameElement) {
    String name = functionNameElement.getText().toUpperCase(Locale.ROOT).replace("-", "");
    for (ColorDeclarationType type : values()) {
      if (type != HEX && type.name().equals(name)) return type;
    }
    return null;
  }
}
