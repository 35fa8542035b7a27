/*
 * Supplies the text and icon shown for a CSS at-rule in navigation and structure lists. Explicit
 * text or icon given to the constructor wins; otherwise the text is the rule's name without a
 * leading '@' and the icon is the generic at-rule icon. No location string is ever supplied.
 */
package com.intellij.psi.css.impl;

import com.intellij.icons.AllIcons;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.css.CssAtRule;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class AtRulePresentation implements ItemPresentation {
  private final CssAtRule myAtRule;
  @Nullable private final String myText;
  @Nullable private final Icon myIcon;

  public AtRulePresentation(CssAtRule atRule) {
    this(atRule, null);
  }

  public AtRulePresentation(CssAtRule atRule, @Nullable String presentableText) {
    this(atRule, presentableText, null);
  }

  public AtRulePresentation(CssAtRule atRule, @Nullable String presentableText, @Nullable Icon icon) {
    myAtRule = atRule;
    myText = presentableText;
    myIcon = icon;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    if (myText == null) {
      String typeName = myAtRule.getName();
      // Example: a name of "@media" becomes "media", while a name without a leading '@' is
      // returned unchanged.
      return StringUtil.startsWithChar(typeName, '@') ? typeName.substring(1) : typeName;
    }
    return myText;
  }

  @Nullable
  public String getLocationString() {
    return null;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean unused) {
    return myIcon != null ? myIcon : AllIcons.Css.Atrule;
  }
}
