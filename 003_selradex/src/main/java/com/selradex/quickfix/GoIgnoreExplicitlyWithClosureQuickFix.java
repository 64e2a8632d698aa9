/*
 * Wraps a deferred call or a goroutine's call in a function literal whose body assigns the call's
 * results to blanks, building that body with GoIgnoreExplicitlyQuickFix.blankAssignment. The
 * enclosing statement is then reformatted.
 */
package com.selradex.quickfix;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Assigns the results of a deferred call or a goroutine's call to blank identifiers in a closure:
 * {@code defer f()} becomes {@code defer func() { _ = f() }()}.
 */
public class GoIgnoreExplicitlyWithClosureQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public GoIgnoreExplicitlyWithClosureQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @NotNull
  @Override
  public String getText() {
    return GoBundle.message("go.fix.ignore.explicitly.with.closure.name");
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
    // Only the call expression is replaced, so the defer or go keyword stays and now runs the
    // closure call.
    PsiElement closure = call.replace(
      GoElementFactory.createExpression(project, "func() {\n" + GoIgnoreExplicitlyQuickFix.blankAssignment(call) + "\n}()"));
    // Reformatting the statement that holds the closure lays out the newlines written into the
    // template.
    GoFormatterUtil.reformat(closure.getParent());
  }
}
