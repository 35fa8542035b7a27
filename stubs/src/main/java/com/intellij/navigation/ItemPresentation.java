// Stand-in for the IDE platform's ItemPresentation: how an element shows in lists and views.
package com.intellij.navigation;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public interface ItemPresentation {
  @Nullable
  String getPresentableText();

  @Nullable
  String getLocationString();

  @Nullable
  Icon getIcon(boolean unused);
}
