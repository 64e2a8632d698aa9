/*
 * Quick fix that passes a flagged call expression to the error-check postfix template's
 * handleError, so the call gets an error check; its family name and its shown text are the same
 * bundle message.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.postfix.reterr.GoVarCheckErrorPostfixTemplate
import com.selradex.psi.GoCallExpr
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class GoHandleErrorFix(call: GoCallExpr) : LocalQuickFixAndIntentionActionOnPsiElement(call) {
  override fun getFamilyName(): String = fixName

  override fun getText(): String = fixName

  override fun invoke(project: Project, file: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    // handleError works through the editor, so without one the fix returns and leaves the code
    // untouched.
    editor ?: return
    GoVarCheckErrorPostfixTemplate.handleError(startElement as GoCallExpr, editor)
  }

  companion object {
    val fixName: @NlsSafe String
      get() = GoBundle.message("go.fix.handle.error.name")
  }
}
