// Stand-in for the IDE platform's ILeafElementType: a token type that makes its own leaf node.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public interface ILeafElementType {
  @NotNull
  ASTNode createLeafNode(@NotNull CharSequence leafText);
}
