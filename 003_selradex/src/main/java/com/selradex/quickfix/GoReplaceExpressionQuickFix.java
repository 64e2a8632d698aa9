/*
 * Replaces the expression the fix was made for with a replacement element held since construction.
 * The caller's name is both text and family. The factory builds the variant that drops type
 * arguments by replacing an index expression with its base expression.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Replaces an expression with another one.
 */
public class GoReplaceExpressionQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  private final String myName;
  /**
   * The replacement is held by direct reference, so it must still be valid when the fix runs.
   */
  private final PsiElement myReplacement;

  public GoReplaceExpressionQuickFix(@NotNull String name, @NotNull GoExpression expression, @NotNull PsiElement replacement) {
    super(expression);
    myName = name;
    myReplacement = replacement;
  }

  /** Drops the type arguments written after a name that is not generic: NotGeneric[int] becomes NotGeneric. */
  @NotNull
  public static GoReplaceExpressionQuickFix getDeleteTypeArgumentsInGoIndexOrSliceExpr(@NotNull GoIndexOrSliceExpr expression) {
    // getExpression is the operand before the brackets: NotGeneric in NotGeneric[int].
    return new GoReplaceExpressionQuickFix(GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.type.arguments")),
                                           expression, expression.getExpression());
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // If later edits invalidated the replacement, the fix does nothing.
    if (myReplacement.isValid()) startElement.replace(myReplacement);
  }

  @NotNull
  @Override
  public String getText() {
    return myName;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return myName;
  }
}
