// Stand-in for the IDE platform's ColorPreviewComponent: a swatch painted in the colour.
package com.intellij.codeInsight.preview;

import java.awt.Color;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class ColorPreviewComponent extends JComponent {
  public ColorPreviewComponent(@NotNull Color color) {
    setBackground(color);
    setOpaque(true);
  }
}
