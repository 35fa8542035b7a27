// Stand-in for the IDE platform's LightTreeUtil: text of a light tree's node.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTTokenNode;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LightTreeUtil {
  private LightTreeUtil() {
  }

  /**
   * The node's text without the nodes of the skipped types.
   */
  @NotNull
  public static String toFilteredString(@NotNull LighterAST tree, @NotNull LighterASTNode node, @Nullable TokenSet skipTypes) {
    StringBuilder text = new StringBuilder();
    append(tree, node, skipTypes, text);
    return text.toString();
  }

  private static void append(LighterAST tree, LighterASTNode node, TokenSet skipTypes, StringBuilder text) {
    if (skipTypes != null && skipTypes.contains(node.getTokenType())) return;
    if (node instanceof LighterASTTokenNode) {
      text.append(((LighterASTTokenNode)node).getText());
      return;
    }
    for (LighterASTNode child : tree.getChildren(node)) {
      append(tree, child, skipTypes, text);
    }
  }
}
