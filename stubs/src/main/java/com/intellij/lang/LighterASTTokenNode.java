// Stand-in for the IDE platform's LighterASTTokenNode: a light leaf with its text.
package com.intellij.lang;

public interface LighterASTTokenNode extends LighterASTNode {
  CharSequence getText();
}
