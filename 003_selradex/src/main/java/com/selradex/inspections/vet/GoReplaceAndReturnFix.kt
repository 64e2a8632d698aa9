/*
 * Quick fix that turns a flagged call into a call of another method on the same receiver, followed
 * by an empty return. For example, with newFunctionName Error, the statement t.Fatal(x) becomes
 * t.Error(x) with return on the next line.
 */
package com.selradex.inspections.vet

import com.selradex.formatter.GoFormatterUtil
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoStatement
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.util.PsiTreeUtil

internal class GoReplaceAndReturnFix(val newFunctionName: String) : LocalQuickFix {
  override fun getFamilyName(): String {
    return GoBundle.message("go.fix.replace.and.return", newFunctionName)
  }

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // The problem must be registered on a call expression, or this cast throws ClassCastException.
    val call = descriptor.psiElement as GoCallExpr
    // Calls whose callee is not a plain reference expression are left unchanged.
    val methodIdentifer = (call.expression as? GoReferenceExpression)?.identifier ?: return
    val callStatement = PsiTreeUtil.getParentOfType(call, GoStatement::class.java) ?: return
    val parent = callStatement.parent ?: return
    val returnStatement = GoElementFactory.createReturnStatement(project, "")
    // addAfter returns the inserted return statement and the newline is added before it, so the
    // return lands on its own line after the call's statement.
    parent.addBefore(GoElementFactory.createNewLine(project), parent.addAfter(returnStatement, callStatement))
    // Only the method name is swapped; the receiver and arguments stay as written.
    methodIdentifer.replace(GoElementFactory.createReferenceExpression(project, newFunctionName))
    // Reformats the whole enclosing block so the inserted lines get the same indentation as their
    // neighbours.
    GoFormatterUtil.reformat(parent)
  }
}
