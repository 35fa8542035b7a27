// Stand-in for the IDE platform's StubElement: stubs are never built here, the PSI reads the tree.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public interface StubElement<T extends PsiElement> {
  StubElement<?> getParentStub();

  T getPsi();
}
