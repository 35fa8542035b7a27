// Stand-in for the IDE platform's TokenSet: an immutable set of element types.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet();

  private final Set<IElementType> myTypes;

  private TokenSet(IElementType... types) {
    myTypes = Set.copyOf(Arrays.asList(types));
  }

  @NotNull
  public static TokenSet create(IElementType @NotNull ... types) {
    return new TokenSet(types);
  }

  public boolean contains(IElementType type) {
    return type != null && myTypes.contains(type);
  }
}
