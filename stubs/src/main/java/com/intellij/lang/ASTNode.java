// Stand-in for the IDE platform's ASTNode: a node of a syntax tree.
package com.intellij.lang;

public interface ASTNode {
}
