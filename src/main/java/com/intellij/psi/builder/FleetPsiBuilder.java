package com.intellij.psi.builder;

import com.intellij.lang.PsiBuilder;

/**
 * A PsiBuilder whose parse result is read back as a root of type T once parsing is done.
 */
public interface FleetPsiBuilder<T> extends PsiBuilder {
  T getRoot();
}
