package com.intellij.psi.css.impl.stubs.base;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.css.CssElement;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

/**
 * A named CSS element whose PSI may come from a stub or from the tree.
 */
public abstract class CssNamedStubElement<T extends StubElement> extends StubBasedPsiElementBase<T> implements CssElement {
  protected CssNamedStubElement(@NotNull T stub, @NotNull CssNamedStubElementType nodeType) {
    super(stub, nodeType);
  }

  protected CssNamedStubElement(@NotNull ASTNode node) {
    super(node);
  }
}
