/*
 * Turns a call statement into an assignment of its results plus an error check. Two lists are
 * built by testing each type with GoStdlibUtil.implementsError: the names on the left come from
 * the call's result types, and the returned values come from the enclosing function's result
 * types.
 */
package com.selradex.postfix.reterr;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.util.GoStdlibUtil;
import com.selradex.util.GoZeroValue;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The expansion of the varCheckError template: the results of a call go to {@code err} (its error result) and
 * {@code _}, and an {@code if err != nil} returns the error from the enclosing function, or panics when that
 * function cannot return it.
 */
public final class GoVarCheckErrorPostfixTemplate {
  private GoVarCheckErrorPostfixTemplate() {
  }

  /** Rewrites a call that is a statement of its own. */
  public static void handleError(@NotNull GoCallExpr call, @NotNull Editor editor) {
    // Only a call whose grandparent is a statement is rewritten; in any other case nothing
    // changes.
    PsiElement statement = call.getParent() != null ? call.getParent().getParent() : null;
    if (!(statement instanceof GoStatement)) return;
    List<String> names = new ArrayList<>();
    for (GoType type : GoTypeUtil.getListOfTypesFromTypeList(call.getGoType(null))) {
      // Only the first error result is named err, so results (int, error, error) give _, err, _.
      names.add(!names.contains("err") && GoStdlibUtil.implementsError(type, call) ? "err" : "_");
    }
    if (!names.contains("err")) return;
    // Uses = when an err is already in scope, since := with only err and _ on the left would
    // declare nothing new.
    String assign = GoNameSuggestionProvider.getNamesInContext(call).contains("err") ? " = " : " := ";
    // Takes the nearest function declaration or function literal, so inside a closure the check
    // returns from the closure.
    GoSignatureOwner function = PsiTreeUtil.getParentOfType(call, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
    List<GoType> results = function != null && function.getSignature() != null ? GoPsiImplUtil.getResultTypes(function.getSignature()) : List.of();
    List<String> values = new ArrayList<>();
    for (GoType result : results) {
      GoZeroValue zero = GoZeroValue.of(result);
      // Follows the same first-error rule; every other result gets its zero value's text, or nil
      // when GoZeroValue has none.
      values.add(!values.contains("err") && GoStdlibUtil.implementsError(result, call) ? "err" : zero != null ? zero.getText() : "nil");
    }
    String handling = values.contains("err") ? "return " + String.join(", ", values) : "panic(err)";
    Project project = call.getProject();
    PsiElement check = GoElementFactory.createStatement(project, "if err != nil {\n" + handling + "\n}");
    PsiElement parent = statement.getParent();
    // The check is inserted before the replace so that the old statement can still anchor it;
    // addAfter returns the inserted copy, which is later used to place the caret.
    check = parent.addAfter(check, statement);
    parent.addBefore(GoElementFactory.createNewLine(project), check);
    statement.replace(GoElementFactory.createStatement(project, String.join(", ", names) + assign + call.getText()));
    // Reformats the parent so that the statements built from text get proper indentation.
    GoFormatterUtil.reformat(parent);
    editor.getCaretModel().moveToOffset(check.getTextRange().getEndOffset());
  }
}
