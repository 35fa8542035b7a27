// Stand-in for the IDE platform's PsiBuilder: the token stream a parser reads and marks.
package com.intellij.lang;

import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

public interface PsiBuilder {
  CharSequence getOriginalText();

  int getCurrentOffset();

  void advanceLexer();

  boolean isWhitespaceOrComment(IElementType elementType);

  <T> void putUserData(Key<T> key, T value);

  <T> T getUserData(Key<T> key);

  IElementType lookAhead(int steps);

  boolean eof();

  int rawTokenTypeStart(int steps);

  int rawTokenIndex();

  void error(String messageText);

  Marker mark();

  void setTokenTypeRemapper(ITokenTypeRemapper remapper);

  void remapCurrentToken(IElementType type);

  IElementType getTokenType();

  String getTokenText();

  IElementType rawLookup(int steps);

  void enforceCommentTokens(TokenSet tokens);

  void setWhitespaceSkippedCallback(WhitespaceSkippedCallback callback);

  void setDebugMode(boolean dbgMode);

  LighterASTNode getLatestDoneMarker();

  interface Marker {
    Marker precede();

    void drop();

    void rollbackTo();

    void done(IElementType type);

    void collapse(IElementType type);

    void doneBefore(IElementType type, Marker before);

    void doneBefore(IElementType type, Marker before, String errorMessage);

    void error(String message);

    void errorBefore(String message, Marker before);

    void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right);
  }
}
