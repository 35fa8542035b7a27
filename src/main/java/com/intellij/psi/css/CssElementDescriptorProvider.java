package com.intellij.psi.css;

import com.intellij.xml.util.ColorMap;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the CSS tables say about values: the colours named by CSS.
 */
public class CssElementDescriptorProvider {
  @Nullable
  public Color getColorByValue(@NotNull String value) {
    return ColorMap.getColor(value);
  }

  public boolean isColorTerm(@NotNull CssTerm term) {
    return getColorByValue(term.getText()) != null;
  }
}
