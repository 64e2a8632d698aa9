/*
 * Options dialog for the inline-function refactoring. It supplies Go-specific labels for the
 * inline-all, keep-declaration and inline-this choices. On confirmation it builds a
 * GoInlineFunctionProcessor from the declaration, the optional reference and the chosen options,
 * and hands it to invokeRefactoring. GoInlineFunctionHandler opens this dialog whenever it is not
 * running in unit-test mode.
 */
package com.selradex.refactor.inline.function

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.impl.GoTypeParametersAwareReference
import com.intellij.openapi.project.Project
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.inline.InlineOptionsDialog

class GoInlineFunctionDialog(project: Project,
                             private val declaration: GoFunctionOrMethodDeclaration,
                             private val reference: GoTypeParametersAwareReference?) : InlineOptionsDialog(project, true, declaration) {

  init {
    // This flag must be set before init(), which builds the dialog from the current state; it is
    // true only when the refactoring was started on a reference rather than on the declaration.
    myInvokedOnReference = reference != null
    init()
  }

  override fun doAction() {
    invokeRefactoring(GoInlineFunctionProcessor(project,
                                                this.declaration,
                                                this.reference,
                                                this.isInlineThisOnly,
                                                myRbInlineAll.isSelected))
  }

  override fun getNameLabelText(): String {
    return GoBundle.message("go.refactoring.inline.options.dialog.name.label")
  }

  override fun getInlineAllText(): String {
    return GoBundle.message("go.refactoring.inline.options.dialog.all.remove")
  }

  override fun getKeepTheDeclarationText(): String {
    return GoBundle.message("go.refactoring.inline.options.dialog.all.keep")
  }

  override fun getInlineThisText(): String {
    return GoBundle.message("go.refactoring.inline.options.dialog.this.keep")
  }

  override fun getBorderTitle(): String {
    return RefactoringBundle.message("inline.method.border.title")
  }

  override fun isInlineThis(): Boolean {
    return true
  }

  override fun getHelpId(): String {
    return "refactoring.inlineMethod"
  }
}
