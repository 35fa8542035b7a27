// Stand-in for the IDE platform's IFileElementType: the element type of a file's root.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

public class IFileElementType extends ILazyParseableElementType {
  public IFileElementType(@NotNull Language language) {
    this("FILE", language);
  }

  public IFileElementType(@NotNull String debugName, @NotNull Language language) {
    super(debugName, language);
  }
}
