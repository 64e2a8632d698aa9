/*
 * Turns a call statement into an assignment of all its results to blank identifiers.
 * blankAssignment counts the results from the call's type and builds the new text, which the
 * closure variant also uses. invoke parses that text as a statement and puts it in place of the
 * statement that holds the call.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;

/**
 * Assigns the results of a call statement to blank identifiers: {@code f()} becomes {@code _, _ = f()}.
 */
public class GoIgnoreExplicitlyQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public GoIgnoreExplicitlyQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @NotNull
  @Override
  public String getText() {
    return GoBundle.message("go.fix.ignore.explicitly.name");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    GoCallExpr call = (GoCallExpr)startElement;
    // The call's grandparent is the statement holding it, so the whole statement is swapped for
    // the assignment.
    call.getParent().getParent().replace(GoElementFactory.createStatement(project, blankAssignment(call)));
  }

  /** The assignment of the call's results to as many blank identifiers. */
  @NotNull
  static String blankAssignment(@NotNull GoCallExpr call) {
    // A call returning (int, error) gives "_, _ = f()". An empty type list still gives one blank,
    // "_ = f()".
    int count = Math.max(1, GoTypeUtil.getListOfTypesFromTypeList(call.getGoType(null)).size());
    return String.join(", ", Collections.nCopies(count, "_")) + " = " + call.getText();
  }
}
