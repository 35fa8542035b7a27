/*
 * PSI for one complex selector built from simple selectors. For nested rules it expands each &
 * into the selectors of the enclosing rule, recursing through ancestors that use & too. Each
 * expansion is parsed into a new throwaway file, apart from the original tree.
 */
package com.intellij.psi.css.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.css.CssFileType;
import com.intellij.psi.css.CssRuleset;
import com.intellij.psi.css.CssSelector;
import com.intellij.psi.css.CssSimpleSelector;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

final class CssSelectorImpl extends CssElementImpl implements CssSelector {
  CssSelectorImpl() {
    super(CssElementTypes.CSS_SELECTOR);
  }

  @Override
  public CssSimpleSelector @NotNull [] getSimpleSelectors() {
    // Direct children only, in document order.
    return findChildrenByClass(CssSimpleSelector.class);
  }

  @Override
  public boolean isAmpersandSelector() {
    for (CssSimpleSelector simpleSelector : getSimpleSelectors()) {
      // Only a direct ampersand child of a simple selector counts.
      if (((CssElementImpl)simpleSelector).findPsiChildByType(CssElementTypes.CSS_AMPERSAND) != null) return true;
    }
    return false;
  }

  @Override
  public boolean processAmpersandEvaluatedSelectors(@NotNull Processor<? super CssSelector> processor) {
    // A nested rule sits in its parent rule's declaration block.
    CssRuleset parentRule = PsiTreeUtil.getParentOfType(PsiTreeUtil.getParentOfType(this, CssRuleset.class), CssRuleset.class);
    // The outer lookup starts above this selector's own rule, so it finds the enclosing rule; a
    // top-level rule has none, and the processor is never called.
    if (parentRule == null) return true;
    for (CssSelector parent : parentRule.getSelectors()) {
      // A parent with & is expanded first. In ".x { & .y { & .z {} } }", "& .z" becomes ".x .y
      // .z".
      boolean goOn = parent.isAmpersandSelector()
                     ? parent.processAmpersandEvaluatedSelectors(evaluated -> processor.process(evaluate(evaluated)))
                     : processor.process(evaluate(parent));
      // Stops as soon as the processor returns false and passes that back to the caller.
      if (!goOn) return false;
    }
    return true;
  }

  /**
   * The selector's text with each {@code &} replaced by the parent's text, parsed as a selector of its own.
   */
  private CssSelector evaluate(@NotNull CssSelector parent) {
    StringBuilder text = new StringBuilder();
    // For "&:hover" under ".a, .b", each parent in turn gives ".a:hover" and ".b:hover". A
    // selector without & comes back as a reparsed copy of its own text.
    appendReplacingAmpersands(getNode(), parent.getText(), text);
    // The empty body makes the text a complete rule so that the parser produces a selector.
    PsiFile file = PsiFileFactory.getInstance(getProject()).createFileFromText("evaluated.css", CssFileType.INSTANCE, text + " {}");
    return PsiTreeUtil.findChildOfType(file, CssSelector.class);
  }

  private static void appendReplacingAmpersands(@NotNull ASTNode node, @NotNull String parentText, @NotNull StringBuilder text) {
    // The ampersand is checked before any recursion, so its whole node is replaced by the parent
    // text.
    if (node.getElementType() == CssElementTypes.CSS_AMPERSAND) {
      text.append(parentText);
    }
    else if (node.getFirstChildNode() == null) {
      // Leaves, including whitespace and comments, are copied unchanged.
      text.append(node.getText());
    }
    else {
      for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
        appendReplacingAmpersands(child, parentText, text);
      }
    }
  }
}
