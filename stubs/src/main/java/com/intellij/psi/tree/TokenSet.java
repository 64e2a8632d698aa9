// Stand-in for the IDE platform: a set of element types.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new LinkedHashSet<>());
  public static final TokenSet WHITE_SPACE = create(com.intellij.psi.TokenType.WHITE_SPACE);
  private final Set<IElementType> myTypes;

  private TokenSet(Set<IElementType> types) {
    myTypes = types;
  }

  public static TokenSet create(IElementType... types) {
    return new TokenSet(new LinkedHashSet<>(Arrays.asList(types)));
  }

  public boolean contains(IElementType type) {
    return type != null && myTypes.contains(type);
  }
}
