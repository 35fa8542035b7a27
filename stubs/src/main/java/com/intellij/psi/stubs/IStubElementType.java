// Stand-in for the IDE platform's IStubElementType: the type of a stub-based element.
package com.intellij.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public abstract class IStubElementType extends IElementType {
  protected IStubElementType(@NotNull String debugName, Language language) {
    super(debugName, language);
  }
}
