// Stand-in for the IDE platform's ColorPickerListenerFactory: the listeners other plug-ins add to the colour dialog (none here).
package com.intellij.ui;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ColorPickerListenerFactory {
  private ColorPickerListenerFactory() {
  }

  @NotNull
  public static List<ColorPickerListener> createListenersFor(@NotNull PsiElement element) {
    return List.of();
  }
}
