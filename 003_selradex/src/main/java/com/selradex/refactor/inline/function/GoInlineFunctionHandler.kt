/*
 * Entry point of the inline-function refactoring: it accepts function or method declarations and
 * call expressions, but inlineElement continues only for a declaration. It takes the reference
 * under the caret and its enclosing call, then runs a chain of checks: missing body, recursion,
 * too many returns, and call-site checks for loop conditions, defer and go. The first failing
 * check is shown as an error hint. If every check passes, it runs GoInlineFunctionProcessor
 * directly in unit-test mode, using the two public flags as its options, or opens
 * GoInlineFunctionDialog otherwise.
 */
package com.selradex.refactor.inline.function

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoPsiTreeUtil
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.impl.GoTypeParametersAwareReference
import com.selradex.refactor.inline.GoInlineActionHandler
import com.intellij.codeInsight.TargetElementUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.search.LocalSearchScope
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.util.CommonRefactoringUtil

import org.jetbrains.annotations.Nls

class GoInlineFunctionHandler : GoInlineActionHandler() {
  private val REFACTORING_ID = "refactoring.inlineMethod"

  override fun getActionName(element: PsiElement): @Nls(capitalization = Nls.Capitalization.Title) String {
    return GoBundle.message("go.refactoring.inline.command.name")
  }

  override fun canInlineElement(element: PsiElement): Boolean {
    return element is GoFunctionOrMethodDeclaration || element is GoCallExpr
  }

  override fun inlineElement(project: Project, editor: Editor, element: PsiElement) {
    // A GoCallExpr also passes canInlineElement, but it stops here, so only declarations reach the
    // checks below.
    val declaration = element as? GoFunctionOrMethodDeclaration ?: return
    val reference = TargetElementUtil.findReference(editor) as? GoTypeParametersAwareReference
    // The call is the direct parent of the reference element, so callExpr is null when there is no
    // reference or when the function is used as a value, for example passed as an argument, rather
    // than called.
    val callExpr = reference?.element?.parent as? GoCallExpr
    // The checks run in order and only the first failing one is reported; the three declaration
    // checks come first, then the call-site checks, which receive the possibly null callExpr.
    val error = when {
      hasNoBody(declaration) -> GoBundle.message("go.refactoring.inline.cannot.inline.no.body")
      isRecursive(declaration) -> GoBundle.message("go.refactoring.inline.cannot.inline.recursive.functions")
      hasManyReturns(declaration) -> GoBundle.message("go.refactoring.inline.cannot.inline.many.returns")
      isUnableToInsertCodeBlock(callExpr, declaration) -> GoBundle.message("go.refactoring.inline.cannot.inline.in.loop.condition")
      isCallFromDefer(callExpr) -> GoBundle.message("go.refactoring.inline.cannot.inline.call.from.defer")
      isCallFromGo(callExpr) -> GoBundle.message("go.refactoring.inline.cannot.inline.call.from.go")
      else -> null
    }
    if (error != null) {
      showErrorHint(error, project, editor)
      return
    }

    // Tests skip the dialog, so they must set isInlineThisOnly and isDeleteDeclaration before
    // calling the handler.
    if (ApplicationManager.getApplication().isUnitTestMode) {
      GoInlineFunctionProcessor(project, declaration, reference, this.isInlineThisOnly, this.isDeleteDeclaration).run()
    }
    else {
      GoInlineFunctionDialog(project, declaration, reference).show()
    }
  }

  /**
   * These options are read only on the unit-test path; the dialog supplies its own from its radio
   * buttons.
   */
  var isInlineThisOnly: Boolean = false
  var isDeleteDeclaration: Boolean = false

  /**
   * A declaration without a block has no statements that could be copied into the call site.
   */
  private fun hasNoBody(declaration: GoFunctionOrMethodDeclaration) = declaration.block == null

  private fun hasManyReturns(declaration: GoFunctionOrMethodDeclaration): Boolean {
    val signature = declaration.signature
    val result = signature?.result
    // return statements inside nested function literals are not counted
    val returnsCount = GoPsiTreeUtil.goTraverser().withRoot(declaration)
      .forceIgnore { it is GoFunctionLit }
      .filter(GoReturnStatement::class.java)
      .count()
    // A function with a result may contain exactly one return, so one with an early return inside
    // an if plus a final return counts 2 and is rejected. A function without a result may contain
    // none, so even a single bare return blocks inlining.
    return returnsCount > (if (result != null) 1 else 0)
  }

  private fun isRecursive(declaration: GoFunctionOrMethodDeclaration): Boolean {
    // Any reference to the declaration found within its own text counts as a recursive call;
    // findFirst stops at the first hit instead of collecting them all.
    return GoReferencesSearch.search(declaration, LocalSearchScope(declaration)).findFirst() != null
  }

  private fun showErrorHint(@Nls(capitalization = Nls.Capitalization.Sentence) error: String, project: Project, editor: Editor) {
    // The reason is wrapped in the standard cannot-refactor message, with the command name as the
    // title and REFACTORING_ID as the help id.
    CommonRefactoringUtil.showErrorHint(project,
                                        editor,
                                        RefactoringBundle.getCannotRefactorMessage(error),
                                        GoBundle.message("go.refactoring.inline.command.name"),
                                        REFACTORING_ID)
  }
}
