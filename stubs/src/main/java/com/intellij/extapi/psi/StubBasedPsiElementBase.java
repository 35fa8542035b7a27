// Stand-in for the IDE platform's StubBasedPsiElementBase: stub-based PSI; with no stubs built, it reads the tree.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StubBasedPsiElementBase<T extends StubElement> extends ASTWrapperPsiElement {
  private final T myStub;

  public StubBasedPsiElementBase(@NotNull T stub, @NotNull IStubElementType nodeType) {
    // This stub leaves such an element with a null node, while the platform loads the tree when
    // getNode is called.
    super(null);
    myStub = stub;
  }

  public StubBasedPsiElementBase(@NotNull ASTNode node) {
    super(node);
    myStub = null;
  }

  @Nullable
  public T getStub() {
    return myStub;
  }

  @Nullable
  protected <E extends PsiElement> E getStubOrPsiParentOfType(@NotNull Class<E> parentClass) {
    return PsiTreeUtil.getParentOfType(this, parentClass);
  }
}
