// Stand-in for the IDE platform's WhitespaceSkippedCallback.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface WhitespaceSkippedCallback {
  void onSkip(IElementType type, int start, int end);
}
