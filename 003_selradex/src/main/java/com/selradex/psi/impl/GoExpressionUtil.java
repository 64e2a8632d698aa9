package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoUnaryExpr;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoExpressionUtil {
  /** The binary operators from the loosest binding to the tightest. */
  private static final TokenSet[] PRECEDENCE = {
    TokenSet.create(GoTypes.COND_OR),
    TokenSet.create(GoTypes.COND_AND),
    TokenSet.create(GoTypes.EQ, GoTypes.NOT_EQ, GoTypes.LESS, GoTypes.LESS_OR_EQUAL, GoTypes.GREATER, GoTypes.GREATER_OR_EQUAL),
    TokenSet.create(GoTypes.PLUS, GoTypes.MINUS, GoTypes.BIT_OR, GoTypes.BIT_XOR),
    TokenSet.create(GoTypes.MUL, GoTypes.QUOTIENT, GoTypes.REMAINDER, GoTypes.SHIFT_LEFT, GoTypes.SHIFT_RIGHT, GoTypes.BIT_AND, GoTypes.BIT_CLEAR)
  };

  private GoExpressionUtil() {
  }

  /**
   * Whether an expression put in place of another needs parentheses there: a binary expression as an operand of an
   * operator that binds as tightly or tighter, and a binary or unary expression before a selector, call or index.
   */
  public static boolean needParentheses(@NotNull PsiElement place, @NotNull GoExpression expression) {
    PsiElement parent = place.getParent();
    boolean operand = parent instanceof GoReferenceExpression || parent instanceof GoCallExpr || parent instanceof GoIndexOrSliceExpr;
    if (operand && parent.getFirstChild() == place) return expression instanceof GoBinaryExpr || expression instanceof GoUnaryExpr;
    if (!(expression instanceof GoBinaryExpr)) return false;
    if (parent instanceof GoUnaryExpr) return true;
    return parent instanceof GoBinaryExpr &&
           precedence(getOperatorType((GoBinaryExpr)parent)) >= precedence(getOperatorType((GoBinaryExpr)expression));
  }

  private static int precedence(@Nullable IElementType operator) {
    for (int i = 0; i < PRECEDENCE.length; i++) {
      if (PRECEDENCE[i].contains(operator)) return i;
    }
    return PRECEDENCE.length;
  }

  @Nullable
  public static IElementType getOperatorType(@NotNull GoBinaryExpr expression) {
    PsiElement operator = expression.getOperator();
    return operator != null ? operator.getNode().getElementType() : null;
  }

  /** Whether the value is the predeclared nil. */
  public static boolean isNil(@Nullable GoTypeOwner owner) {
    GoType type = owner != null ? owner.getGoType(null) : null;
    return type instanceof GoLightType.LightUntypedType && ((GoLightType.LightUntypedType)type).getKind() == GoLightType.UntypedKind.NIL;
  }
}
