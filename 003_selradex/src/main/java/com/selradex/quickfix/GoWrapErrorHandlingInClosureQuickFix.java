/*
 * Moves a deferred call or a goroutine's call into a function literal, then hands the call inside
 * it to the postfix template's error handling, which writes the check in the editor. The steps run
 * in this order: replace the call with the closure text, find the function literal in the result,
 * find the copied call in it, then handle its error.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.postfix.reterr.GoVarCheckErrorPostfixTemplate;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Moves a deferred call or a goroutine's call into a closure that handles its error:
 * {@code defer f()} becomes {@code defer func() { err := f(); if err != nil { ... } }()}.
 */
public class GoWrapErrorHandlingInClosureQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public GoWrapErrorHandlingInClosureQuickFix(@NotNull GoCallExpr call) {
    super(call);
  }

  @NotNull
  @Override
  public String getText() {
    return GoBundle.message("go.fix.wrap.error.handling.in.closure.name");
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return getText();
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @Nullable Editor editor,
                     @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    // The error handling works through the editor, so without one nothing changes.
    if (editor == null) return;
    PsiElement closure = startElement.replace(GoElementFactory.createExpression(project, "func() {\n" + startElement.getText() + "\n}()"));
    // The new closure is itself a call, func() {...}(). Searching inside the function literal
    // skips that outer call and finds the copied one.
    GoFunctionLit function = PsiTreeUtil.findChildOfType(closure, GoFunctionLit.class);
    GoCallExpr call = PsiTreeUtil.findChildOfType(function, GoCallExpr.class);
    // If no call is found, the closure stays without an error check.
    if (call != null) GoVarCheckErrorPostfixTemplate.handleError(call, editor);
  }
}
