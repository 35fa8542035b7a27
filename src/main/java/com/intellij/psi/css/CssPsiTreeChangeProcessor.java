/*
 * Filters PSI change events so that only those from CSS files, XML files or with a stylesheet
 * child reach the base preprocessing. Also tells the base class which CSS elements count as inside
 * a code block.
 */
package com.intellij.psi.css;

import com.intellij.lang.css.CSSLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.PsiTreeChangeEventImpl;
import com.intellij.psi.impl.PsiTreeChangePreprocessorBase;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssPsiTreeChangeProcessor extends PsiTreeChangePreprocessorBase {

  public CssPsiTreeChangeProcessor(@NotNull Project project) {
    super(project);
  }

  @Override
  public void treeChanged(@NotNull PsiTreeChangeEventImpl event) {
    final PsiFile file = event.getFile();
    // Events from any other file are dropped entirely.
    if (file instanceof CssFile || file instanceof XmlFile || event.getChild() instanceof CssStylesheet) {
      super.treeChanged(event);
    }
  }

  @Override
  public boolean isInsideCodeBlock(@Nullable final PsiElement element) {
    // File system items and elements whose file is not plain CSS are never inside a code block.
    if ((element instanceof PsiFileSystemItem) || (element != null && element.getContainingFile().getLanguage() != CSSLanguage.INSTANCE)) {
      return false;
    }
    final boolean inSelector = PsiTreeUtil.getParentOfType(element, CssSelectorList.class, false) != null;

    // selectors are not treated as code blocks
    if (inSelector) {
      return false;
    }
    // Only top-level blocks count: an element whose nearest block is itself nested in another
    // block is not inside a code block.
    CssBlock parentBlock = PsiTreeUtil.getParentOfType(element, CssBlock.class, false);
    return parentBlock != null && PsiTreeUtil.getParentOfType(parentBlock, CssBlock.class, true) == null;
  }
}
