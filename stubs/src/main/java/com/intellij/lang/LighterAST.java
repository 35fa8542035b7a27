// Stand-in for the IDE platform's LighterAST: a light view of a tree, here over the host's nodes.
package com.intellij.lang;

import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LighterAST {
  private final ASTNode myRoot;

  /**
   * Built over a host ASTNode root here, unlike the platform's abstract LighterAST, whose
   * constructor takes a CharTable.
   */
  public LighterAST(@NotNull ASTNode root) {
    myRoot = root;
  }

  @NotNull
  public LighterASTNode getRoot() {
    return wrap(myRoot);
  }

  @Nullable
  public LighterASTNode getParent(@NotNull LighterASTNode node) {
    ASTNode parent = ((Node)node).myNode.getTreeParent();
    return parent == null ? null : wrap(parent);
  }

  @NotNull
  public List<LighterASTNode> getChildren(@NotNull LighterASTNode parent) {
    List<LighterASTNode> children = new ArrayList<>();
    for (ASTNode child = ((Node)parent).myNode.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      children.add(wrap(child));
    }
    return children;
  }

  private static LighterASTNode wrap(ASTNode node) {
    return node instanceof LeafElement ? new Token(node) : new Node(node);
  }

  private static class Node implements LighterASTNode {
    final ASTNode myNode;

    Node(ASTNode node) {
      myNode = node;
    }

    @Override
    public IElementType getTokenType() {
      return myNode.getElementType();
    }

    @Override
    public int getStartOffset() {
      return myNode.getStartOffset();
    }

    @Override
    public int getEndOffset() {
      return myNode.getStartOffset() + myNode.getTextLength();
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Node && ((Node)o).myNode == myNode;
    }

    @Override
    public int hashCode() {
      return myNode.hashCode();
    }
  }

  private static class Token extends Node implements LighterASTTokenNode {
    Token(ASTNode node) {
      super(node);
    }

    @Override
    public CharSequence getText() {
      return myNode.getText();
    }
  }
}
