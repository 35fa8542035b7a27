// Stand-in for the IDE platform's CompositeElement: a node with children; its text is theirs.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits only link nodes and bump a static counter; unlike the platform's CompositeElement, this
 * stub fires no tree-change events and takes no write-access check.
 */
public class CompositeElement extends TreeElement {
  private TreeElement myFirstChild;
  private TreeElement myLastChild;
  private PsiElement myWrapper;

  public CompositeElement(@NotNull IElementType type) {
    super(type);
  }

  /**
   * Hook for lazily parsed nodes: their children exist once this returns.
   */
  protected void ensureParsed() {
  }

  @Nullable
  @Override
  public TreeElement getFirstChildNode() {
    ensureParsed();
    return myFirstChild;
  }

  @Nullable
  @Override
  public TreeElement getLastChildNode() {
    ensureParsed();
    return myLastChild;
  }

  @NotNull
  @Override
  public String getText() {
    StringBuilder text = new StringBuilder();
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      text.append(child.getText());
    }
    return text.toString();
  }

  @Override
  public int getTextLength() {
    int length = 0;
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      length += child.getTextLength();
    }
    return length;
  }

  @Nullable
  @Override
  public ASTNode findChildByType(@NotNull IElementType type) {
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      if (child.getElementType() == type) return child;
    }
    return null;
  }

  @Nullable
  @Override
  public ASTNode findLeafElementAt(int offset) {
    int start = 0;
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      int length = child.getTextLength();
      if (offset < start + length) return child.findLeafElementAt(offset - start);
      start += length;
    }
    return null;
  }

  /**
   * Appends a child while the tree is built; no modification is counted.
   */
  public void rawAddChild(@NotNull TreeElement child) {
    child.myParent = this;
    child.myPrev = myLastChild;
    child.myNext = null;
    if (myLastChild == null) myFirstChild = child;
    else myLastChild.myNext = child;
    myLastChild = child;
  }

  @Override
  public void addChild(@NotNull ASTNode node, @Nullable ASTNode anchorBefore) {
    ensureParsed();
    TreeElement child = (TreeElement)node;
    if (anchorBefore == null) {
      rawAddChild(child);
    }
    else {
      TreeElement anchor = (TreeElement)anchorBefore;
      child.myParent = this;
      child.myNext = anchor;
      child.myPrev = anchor.myPrev;
      if (anchor.myPrev == null) myFirstChild = child;
      else anchor.myPrev.myNext = child;
      anchor.myPrev = child;
    }
    PsiModificationTrackerImpl.incCounter();
  }

  @Override
  public void removeChild(@NotNull ASTNode node) {
    ensureParsed();
    TreeElement child = (TreeElement)node;
    if (child.myPrev == null) myFirstChild = child.myNext;
    else child.myPrev.myNext = child.myNext;
    if (child.myNext == null) myLastChild = child.myPrev;
    else child.myNext.myPrev = child.myPrev;
    child.myParent = null;
    child.myNext = child.myPrev = null;
    PsiModificationTrackerImpl.incCounter();
  }

  @Override
  public void replaceChild(@NotNull ASTNode oldChild, @NotNull ASTNode newChild) {
    addChild(newChild, oldChild);
    removeChild(oldChild);
  }

  @NotNull
  @Override
  public ASTNode copyElement() {
    CompositeElement copy = com.intellij.lang.ASTFactory.composite(getElementType());
    for (TreeElement child = getFirstChildNode(); child != null; child = child.myNext) {
      copy.rawAddChild((TreeElement)child.copyElement());
    }
    return copy;
  }

  /**
   * The node itself when it is PSI, else the PSI the language's parser definition creates for it.
   */
  @Override
  public PsiElement getPsi() {
    if (this instanceof PsiElement) return (PsiElement)this;
    if (myWrapper == null) {
      myWrapper = LanguageParserDefinitions.INSTANCE.forLanguage(getElementType().getLanguage()).createElement(this);
    }
    return myWrapper;
  }
}
