package com.selradex.util;

import com.selradex.GoTypes;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

/**
 * The value of a Go constant: an integer, a floating-point number, a string or a boolean, computed from literals,
 * iota, other constants and the operators of constant expressions; shown as Go writes it.
 */
public final class Value<T> {
  private final T myValue;

  private Value(@NotNull T value) {
    myValue = value;
  }

  /** The value of a constant, or null when its expression is not one the evaluator knows (a conversion, a call). */
  @Nullable
  public static Value<?> of(@NotNull GoConstDefinition definition) {
    Object value = evaluate(definition, 0);
    return value != null ? new Value<>(value) : null;
  }

  @Nullable
  private static Object evaluate(@NotNull GoConstDefinition definition, int depth) {
    GoExpression expression = definition.findExpression();
    GoConstSpec spec = PsiTreeUtil.getParentOfType(definition, GoConstSpec.class);
    int iota = spec != null ? PsiTreeUtil.getChildrenOfTypeAsList(spec.getParent(), GoConstSpec.class).indexOf(spec) : 0;
    return expression != null && depth < 50 ? evaluate(expression, iota, depth + 1) : null;
  }

  @Nullable
  private static Object evaluate(@NotNull PsiElement expression, int iota, int depth) {
    IElementType type = PsiUtilCore.getElementType(expression);
    if (expression instanceof GoStringLiteral) return GoStringManipulator.unquote(expression.getText());
    if (expression instanceof GoLiteral) return literal(expression.getFirstChild());
    if (type == GoTypes.PARENTHESES_EXPR) {
      GoExpression inner = PsiTreeUtil.getChildOfType(expression, GoExpression.class);
      return inner != null ? evaluate(inner, iota, depth) : null;
    }
    if (expression instanceof GoReferenceExpression) {
      if (expression.textMatches("iota")) return BigInteger.valueOf(iota);
      if (expression.textMatches("true") || expression.textMatches("false")) return Boolean.valueOf(expression.getText());
      PsiElement target = ((GoReferenceExpression)expression).resolve();
      return target instanceof GoConstDefinition ? evaluate((GoConstDefinition)target, depth) : null;
    }
    if (expression instanceof GoUnaryExpr && ((GoUnaryExpr)expression).getExpression() != null) {
      Object operand = evaluate(((GoUnaryExpr)expression).getExpression(), iota, depth);
      IElementType operator = PsiUtilCore.getElementType(((GoUnaryExpr)expression).getOperator());
      if (operator == GoTypes.PLUS) return operand;
      if (operator == GoTypes.MINUS) return operand instanceof BigInteger ? ((BigInteger)operand).negate() : operand instanceof BigDecimal ? ((BigDecimal)operand).negate() : null;
      if (operator == GoTypes.NOT) return operand instanceof Boolean ? !(Boolean)operand : null;
      return operator == GoTypes.BIT_XOR && operand instanceof BigInteger ? ((BigInteger)operand).not() : null;
    }
    if (expression instanceof GoBinaryExpr && ((GoBinaryExpr)expression).getRight() != null) {
      Object left = evaluate(((GoBinaryExpr)expression).getLeft(), iota, depth);
      Object right = evaluate(((GoBinaryExpr)expression).getRight(), iota, depth);
      return left != null && right != null ? binary(PsiUtilCore.getElementType(((GoBinaryExpr)expression).getOperator()), left, right) : null;
    }
    return null;
  }

  @Nullable
  private static Object literal(@Nullable PsiElement token) {
    IElementType type = PsiUtilCore.getElementType(token);
    String text = token != null ? token.getText().replace("_", "") : "";
    try {
      if (type == GoTypes.INT) {
        String lower = text.toLowerCase();
        if (lower.startsWith("0x")) return new BigInteger(text.substring(2), 16);
        if (lower.startsWith("0b")) return new BigInteger(text.substring(2), 2);
        if (lower.startsWith("0o")) return new BigInteger(text.substring(2), 8);
        return text.length() > 1 && text.startsWith("0") ? new BigInteger(text.substring(1), 8) : new BigInteger(text);
      }
      if (type == GoTypes.FLOAT) return new BigDecimal(text);
      if (type == GoTypes.CHAR && text.length() >= 3 && text.charAt(1) != '\\') return BigInteger.valueOf(text.codePointAt(1));
    }
    catch (NumberFormatException ignored) {
    }
    return null;
  }

  @Nullable
  private static Object binary(@Nullable IElementType operator, @NotNull Object left, @NotNull Object right) {
    if (left instanceof String && right instanceof String) {
      if (operator == GoTypes.PLUS) return left + (String)right;
      return operator == GoTypes.EQ ? left.equals(right) : operator == GoTypes.NOT_EQ ? !left.equals(right) : null;
    }
    if (left instanceof Boolean && right instanceof Boolean) {
      if (operator == GoTypes.COND_AND) return (Boolean)left && (Boolean)right;
      return operator == GoTypes.COND_OR ? (Boolean)left || (Boolean)right : null;
    }
    if (left instanceof BigInteger && right instanceof BigInteger) {
      BigInteger a = (BigInteger)left;
      BigInteger b = (BigInteger)right;
      if (operator == GoTypes.SHIFT_LEFT) return a.shiftLeft(b.intValueExact());
      if (operator == GoTypes.SHIFT_RIGHT) return a.shiftRight(b.intValueExact());
      if (operator == GoTypes.REMAINDER) return b.signum() != 0 ? a.remainder(b) : null;
      if (operator == GoTypes.QUOTIENT) return b.signum() != 0 ? a.divide(b) : null;
      if (operator == GoTypes.BIT_AND) return a.and(b);
      if (operator == GoTypes.BIT_OR) return a.or(b);
      if (operator == GoTypes.BIT_XOR) return a.xor(b);
      if (operator == GoTypes.BIT_CLEAR) return a.andNot(b);
    }
    if (!(left instanceof Number) || !(right instanceof Number)) return null;
    BigDecimal a = new BigDecimal(left.toString());
    BigDecimal b = new BigDecimal(right.toString());
    boolean integer = left instanceof BigInteger && right instanceof BigInteger;
    BigDecimal result = operator == GoTypes.PLUS ? a.add(b) : operator == GoTypes.MINUS ? a.subtract(b) : operator == GoTypes.MUL ? a.multiply(b)
                        : operator == GoTypes.QUOTIENT && b.signum() != 0 ? a.divide(b, MathContext.DECIMAL64) : null;
    if (result != null) return integer ? result.toBigIntegerExact() : result;
    int compare = a.compareTo(b);
    if (operator == GoTypes.EQ) return compare == 0;
    if (operator == GoTypes.NOT_EQ) return compare != 0;
    if (operator == GoTypes.LESS) return compare < 0;
    if (operator == GoTypes.LESS_OR_EQUAL) return compare <= 0;
    if (operator == GoTypes.GREATER) return compare > 0;
    return operator == GoTypes.GREATER_OR_EQUAL ? compare >= 0 : null;
  }

  @NotNull
  public T getValue() {
    return myValue;
  }

  @Override
  public String toString() {
    if (myValue instanceof String) return '"' + ((String)myValue).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    return myValue instanceof BigDecimal ? ((BigDecimal)myValue).stripTrailingZeros().toPlainString() : myValue.toString();
  }
}
