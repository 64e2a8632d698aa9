/*
 * Stops the GoUnhandledErrorResult inspection from reporting calls to the callee of the reported
 * call. The callee's text, taken when the fix is built, names the fix. When applied, the call is
 * resolved to its function or method declaration, and both are handed to the inspection's exclude
 * method inside a project profile change that is committed at once.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoUnhandledErrorResultInspection;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ex.InspectionProfileModifiableModelKt;
import com.intellij.openapi.project.Project;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the called function or method to the inspection's exclusion tables in the project's inspection profile.
 */
public class GoExcludeFromUnhandledInspectionQuickFix implements LocalQuickFix {
  /**
   * The inspection's id, used to look up its instance in the profile.
   */
  private static final String INSPECTION = "GoUnhandledErrorResult";

  private final String myCallee;

  public GoExcludeFromUnhandledInspectionQuickFix(@NotNull GoCallExpr call) {
    // For a call os.Remove(p) this is os.Remove.
    myCallee = call.getExpression().getText();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.exclude.from.unhandled.inspection.name", myCallee);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    GoCallExpr call = (GoCallExpr)descriptor.getPsiElement();
    GoReferenceExpression reference = GoPsiUtil.getCallReference(call);
    GoNamedSignatureOwner callee = reference != null ? ObjectUtils.tryCast(reference.resolve(), GoNamedSignatureOwner.class) : null;
    // A call whose reference does not resolve to a named function or method leaves the profile
    // unchanged.
    if (callee == null) return;
    InspectionProfileModifiableModelKt.modifyAndCommitProjectProfile(project, model -> {
      ((GoUnhandledErrorResultInspection)model.getUnwrappedTool(INSPECTION, call)).exclude(call, callee);
    });
  }
}
