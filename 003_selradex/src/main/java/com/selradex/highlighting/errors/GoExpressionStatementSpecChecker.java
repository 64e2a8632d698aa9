package com.selradex.highlighting.errors;

import com.selradex.GoTypes;
import com.selradex.psi.GoBuiltinCallExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/**
 * Expression statements as the Go specification allows them.
 */
public final class GoExpressionStatementSpecChecker {
  /** The builtin functions whose calls cannot be statements. */
  private static final Set<String> NOT_STATEMENTS = Set.of("append", "cap", "complex", "imag", "len", "make", "new", "real");

  private GoExpressionStatementSpecChecker() {
  }

  /** Whether the expression may stand as a statement: a call (not of len, append and the like) or a receive, maybe in parentheses. */
  public static boolean isPermittedAsStatement(@NotNull GoExpression expression) {
    while (expression.getNode().getElementType() == GoTypes.PARENTHESES_EXPR) {
      GoExpression inner = PsiTreeUtil.getChildOfType(expression, GoExpression.class);
      if (inner == null) return false;
      expression = inner;
    }
    if (expression instanceof GoUnaryExpr) return ((GoUnaryExpr)expression).getOperator().getNode().getElementType() == GoTypes.ARROW;
    if (expression instanceof GoBuiltinCallExpr) return false;
    if (!(expression instanceof GoCallExpr) || GoPsiUtil.getTypeIfTypeReference(((GoCallExpr)expression).getExpression()) != null) return false;
    GoReferenceExpression reference = GoPsiUtil.getCallReference((GoCallExpr)expression);
    PsiElement callee = reference != null ? reference.resolve() : null;
    return !(callee instanceof GoFunctionDeclaration && GoPsiImplUtil.builtin(callee) && NOT_STATEMENTS.contains(((GoFunctionDeclaration)callee).getName()));
  }
}
