/*
 * Swaps the two operands of the binary expression around the caret and offers the intention under
 * a title that depends on the operator. isAvailable and invoke both find the expression with
 * binaryExpression and require an operator and a right operand. invoke then picks one of two
 * rewrites. When the left operand is a chain of the same operator, it swaps only the last two
 * operands. In all other cases simpleFlip swaps the whole left and right sides. The result is
 * parsed from text, replaces the old expression and is reformatted.
 */
package com.selradex.intentions.expressions;

import com.selradex.GoTypes;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.stubs.GoTokenSets;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFlipBinaryOperatorIntention extends GoBaseIntentionAction {
  @Override
  @Nls
  @NotNull
  public String getFamilyName() {
    return GoBundle.message("go.intention.flip.binary.operator.name");
  }

  /**
   * Offers the intention only when invoke would change something: a missing operator or right
   * operand, or a conditional directly inside another conditional, returns false. The title is set
   * here, so it matches the operator actually under the caret.
   */
  @SuppressWarnings("SpellCheckingInspection")
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    GoBinaryExpr binaryExpr = binaryExpression(element);
    PsiElement operator = binaryExpr != null ? binaryExpr.getOperator() : null;
    if (operator == null || binaryExpr.getRight() == null) return false;
    GoExpression left = binaryExpr.getLeft();
    if (left instanceof GoConditionalExpr && binaryExpr instanceof GoConditionalExpr) {
      return false;
    }
    // The title must be set before returning true, because the platform reads it after this call.
    setText(intentionName(operator));
    return true;
  }
  
  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoBinaryExpr binaryExpr = binaryExpression(element);
    PsiElement operator = binaryExpr != null ? binaryExpr.getOperator() : null;
    if (operator == null) return;
    
    PsiElement right = binaryExpr.getRight();
    if (right == null) return;
    
    PsiElement left = binaryExpr.getLeft();
    if (left instanceof GoBinaryExpr) {
      GoBinaryExpr leftBinaryExpr = (GoBinaryExpr)left;
      // exclude flipping nested conditional expressions
      if (leftBinaryExpr instanceof GoConditionalExpr && binaryExpr instanceof GoConditionalExpr) {
        return;
      }

      IElementType leftOperator = GoExpressionUtil.getOperatorType(leftBinaryExpr);
      // A different operator on the left means the parser already grouped the left side as one
      // operand, so swapping it whole keeps its meaning; an operator that binds no tighter than
      // this one keeps its group in parentheses.
      if (leftOperator != operator.getNode().getElementType()) {
        // a && b || c is (a&&b)||c, so simple flip
        simpleFlip(project, binaryExpr, operator, left, right);
        return;
      }

      // A chain whose inner right operand failed to parse cannot be rebuilt from text, so the
      // whole left side is swapped instead.
      GoExpression leftExpressionRightOperand = leftBinaryExpr.getRight();
      if (leftExpressionRightOperand == null) {
        simpleFlip(project, binaryExpr, operator, left, right);
        return;
      }
      
      GoExpression leftExpressionLeftOperand = leftBinaryExpr.getLeft();
      String operatorText = operator.getText();
      // Swaps the right operand with its nearest neighbour and leaves the first operand in place:
      // for `a + b + c`, the left is `a + b` and the right is `c`, which gives `a+c+b`. The
      // operator text is reused unchanged, so comparison operators are not mirrored on this path.
      String flipped = leftExpressionLeftOperand.getText() + operatorText + right.getText() + operatorText +
                       leftExpressionRightOperand.getText();
      
      // The expression is rebuilt from text instead of by moving nodes, so the parser sets the
      // grouping again; reformat then restores the spacing that the joined text lacks.
      GoFormatterUtil.reformat(binaryExpr.replace(GoElementFactory.createExpression(project, flipped)));
      return;
    }
   
    simpleFlip(project, binaryExpr, operator, left, right);
  }

  private static void simpleFlip(@NotNull Project project,
                                 @NotNull GoBinaryExpr binaryExpr,
                                 @NotNull PsiElement operator,
                                 @NotNull PsiElement left,
                                 @NotNull PsiElement right) {
    // `a < b` becomes `b > a`; `a - b` becomes `b - a`, which the intention name warns about;
    // `a / b * c` becomes `c * (a / b)`.
    String leftText = GoExpressionUtil.needParentheses(left, (GoExpression)left) ? "(" + left.getText() + ")" : left.getText();
    GoFormatterUtil.reformat(binaryExpr.replace(
      GoElementFactory.createExpression(project, right.getText() + flippedOperatorText(operator) + leftText)));
  }

  @Nullable
  private static GoBinaryExpr binaryExpression(@NotNull PsiElement element) {
    PsiElement parent = PsiTreeUtil.getParentOfType(element, GoBinaryExpr.class, GoStatement.class, GoFunctionLit.class);
    return ObjectUtils.tryCast(parent, GoBinaryExpr.class);
  }
  
  @NotNull
  private static String flippedOperatorText(@NotNull PsiElement operator) {
    IElementType operatorType = operator.getNode().getElementType();
    if (GoTypes.LESS.equals(operatorType)) {
      return ">";
    }
    else if (GoTypes.LESS_OR_EQUAL.equals(operatorType)) {
      return ">=";
    }
    else if (GoTypes.GREATER.equals(operatorType)) {
      return "<";
    }
    else if (GoTypes.GREATER_OR_EQUAL.equals(operatorType)) {
      return "<=";
    }
    return operator.getText();
  }

  @NotNull
  @Nls
  private static String intentionName(@NotNull PsiElement operator) {
    if (GoTokenSets.ASYMMETRIC_ARITHMETIC_OPERATORS.contains(operator.getNode().getElementType())) {
      return GoBundle.message("go.intention.flip.binary.operator.changes.semantics.text", operator.getText());
    }
    else {
      String flipped = flippedOperatorText(operator);
      String operatorText = operator.getText();
      return !flipped.equals(operatorText)
             ? GoBundle.message("go.intention.flip.binary.operator.changes.operator.text", operatorText, flipped)
             : GoBundle.message("go.intention.flip.binary.operator.text", operatorText);
    }
  }
}
