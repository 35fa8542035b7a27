// Stand-in for the IDE platform's InjectedLanguageUtil: this host injects no languages, so no host has injections.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.NotNull;

public final class InjectedLanguageUtil {
  private InjectedLanguageUtil() {
  }

  public static boolean hasInjections(@NotNull PsiLanguageInjectionHost host) {
    return false;
  }
}
