/*
 * Suffix kinds paired with their icons; CLASS and ID take the platform's CSS icons, while UNKNOWN
 * has none, so getIcon returns null.
 */
package com.intellij.psi.css;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public enum CssSelectorSuffixType {
  CLASS(AllIcons.Css.Class), ID(AllIcons.Css.Id), UNKNOWN(null);

  private final Icon myIcon;

  CssSelectorSuffixType(@Nullable Icon icon) {
    myIcon = icon;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }
}
