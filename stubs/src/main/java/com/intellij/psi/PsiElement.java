// Stand-in for the IDE platform's PsiElement: navigation, text and changes, all read from the node.
package com.intellij.psi;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiElement extends UserDataHolder {
  PsiElement[] EMPTY_ARRAY = new PsiElement[0];

  ASTNode getNode();

  default Project getProject() {
    return getContainingFile().getProject();
  }

  default PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  default Language getLanguage() {
    return getNode().getElementType().getLanguage();
  }

  /**
   * A file has no parent node, so for a file this default returns null; the platform's files
   * return themselves. getProject above depends on it, so it throws NullPointerException for a
   * file that does not override getProject.
   */
  default PsiFile getContainingFile() {
    PsiElement parent = getParent();
    return parent == null ? null : parent instanceof PsiFile ? (PsiFile)parent : parent.getContainingFile();
  }

  default PsiElement getParent() {
    ASTNode parent = getNode().getTreeParent();
    return parent == null ? null : parent.getPsi();
  }

  default PsiElement getContext() {
    return getParent();
  }

  /**
   * The PSI of every child node, leaves included.
   */
  default PsiElement @NotNull [] getChildren() {
    List<PsiElement> children = new ArrayList<>();
    for (ASTNode child = getNode().getFirstChildNode(); child != null; child = child.getTreeNext()) {
      children.add(child.getPsi());
    }
    return children.toArray(EMPTY_ARRAY);
  }

  default PsiElement getFirstChild() {
    ASTNode child = getNode().getFirstChildNode();
    return child == null ? null : child.getPsi();
  }

  default PsiElement getLastChild() {
    ASTNode child = getNode().getLastChildNode();
    return child == null ? null : child.getPsi();
  }

  default PsiElement getNextSibling() {
    ASTNode sibling = getNode().getTreeNext();
    return sibling == null ? null : sibling.getPsi();
  }

  default PsiElement getPrevSibling() {
    ASTNode sibling = getNode().getTreePrev();
    return sibling == null ? null : sibling.getPsi();
  }

  default String getText() {
    return getNode().getText();
  }

  default TextRange getTextRange() {
    return getNode().getTextRange();
  }

  default int getTextOffset() {
    return getTextRange().getStartOffset();
  }

  default int getStartOffsetInParent() {
    return getNode().getStartOffsetInParent();
  }

  default int getTextLength() {
    return getNode().getTextLength();
  }

  /**
   * The leaf at an offset inside this element.
   */
  @Nullable
  default PsiElement findElementAt(int offset) {
    ASTNode leaf = getNode().findLeafElementAt(offset);
    return leaf == null ? null : leaf.getPsi();
  }

  /**
   * Whether the element still hangs in a file's tree.
   */
  default boolean isValid() {
    ASTNode node = getNode();
    while (node.getTreeParent() != null) node = node.getTreeParent();
    return node.getPsi() instanceof PsiFile;
  }

  @Nullable
  default Icon getIcon(int flags) {
    // Always null here, so no element has an icon, while platform elements usually provide one.
    return null;
  }

  default void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitElement(this);
  }

  default void acceptChildren(@NotNull PsiElementVisitor visitor) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      child.accept(visitor);
    }
  }

  /**
   * Adds a copy of the element as the last child, on a new line after a last child that is not
   * whitespace (the host's formatting), and returns the copy.
   */
  default PsiElement add(@NotNull PsiElement element) throws IncorrectOperationException {
    ASTNode last = getNode().getLastChildNode();
    if (last != null && !(last.getPsi() instanceof PsiWhiteSpace) && !(element instanceof PsiWhiteSpace)) {
      getNode().addChild(ASTFactory.leaf(TokenType.WHITE_SPACE, "\n"));
    }
    ASTNode copy = element.getNode().copyElement();
    getNode().addChild(copy);
    return copy.getPsi();
  }

  default PsiElement addAfter(@NotNull PsiElement element, @Nullable PsiElement anchor) throws IncorrectOperationException {
    ASTNode next = anchor == null ? getNode().getFirstChildNode() : anchor.getNode().getTreeNext();
    ASTNode copy = element.getNode().copyElement();
    getNode().addChild(copy, next);
    return copy.getPsi();
  }

  /**
   * Puts a copy of the new element in this one's place and returns the copy.
   */
  default PsiElement replace(@NotNull PsiElement newElement) throws IncorrectOperationException {
    ASTNode copy = newElement.getNode().copyElement();
    getNode().getTreeParent().replaceChild(getNode(), copy);
    return copy.getPsi();
  }

  default void delete() throws IncorrectOperationException {
    getNode().getTreeParent().removeChild(getNode());
  }
}
