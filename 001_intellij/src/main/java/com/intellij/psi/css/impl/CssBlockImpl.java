package com.intellij.psi.css.impl;

import com.intellij.psi.css.CssBlock;
import com.intellij.psi.impl.source.tree.LazyParseablePsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A declaration block, parsed on first access.
 */
final class CssBlockImpl extends LazyParseablePsiElement implements CssBlock {
  CssBlockImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
