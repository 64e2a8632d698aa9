package com.selradex.stubs;

import com.selradex.GoTypes;
import com.intellij.psi.tree.TokenSet;

public final class GoTokenSets {
  /**
   * Binary operators whose operands cannot be swapped without changing the result.
   */
  public static final TokenSet ASYMMETRIC_ARITHMETIC_OPERATORS = TokenSet.create(
    GoTypes.MINUS, GoTypes.QUOTIENT, GoTypes.REMAINDER, GoTypes.SHIFT_LEFT, GoTypes.SHIFT_RIGHT, GoTypes.BIT_CLEAR);

  private GoTokenSets() {
  }
}
