/*
 * Base for intentions that act on the leaf under the caret. The file-level isAvailable and invoke
 * find that element and hand it to the element-level overloads, and they do nothing when the caret
 * is on no element. By default the action is offered only inside a stylesheet. Subclasses supply
 * the element-level invoke and the family name. The shown text is a settable string that starts
 * empty, and startInWriteAction answers true.
 */
package com.intellij.psi.css.actions;

import com.intellij.css.util.CssPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An intention on the element at the editor's caret in a stylesheet.
 */
public abstract class CssBaseElementAtCaretIntentionAction {
  @NotNull
  private String myText = "";

  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiFile file) {
    PsiElement element = getElementAtCaret(editor, file);
    return element != null && isAvailable(project, editor, element);
  }

  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiFile file) throws IncorrectOperationException {
    PsiElement element = getElementAtCaret(editor, file);
    if (element != null) invoke(project, editor, element);
  }

  /**
   * Offered only inside a stylesheet.
   */
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // A null language means no enclosing CssStylesheet was found, so the action stays hidden
    // there.
    return CssPsiUtil.getStylesheetLanguage(element) != null;
  }

  public abstract void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException;

  @NotNull
  public String getText() {
    return myText;
  }

  public void setText(@NotNull String text) {
    myText = text;
  }

  @NotNull
  public abstract String getFamilyName();

  public boolean startInWriteAction() {
    return true;
  }

  @Nullable
  private static PsiElement getElementAtCaret(Editor editor, @NotNull PsiFile file) {
    return file.findElementAt(editor.getCaretModel().getOffset());
  }
}
