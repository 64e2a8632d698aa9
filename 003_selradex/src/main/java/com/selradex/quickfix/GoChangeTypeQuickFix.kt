/*
 * Offers a quick fix that replaces a Go type element with a new type parsed from the stored type
 * text, and shows that text in the fix label.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

import org.jetbrains.annotations.Nls

class GoChangeTypeQuickFix(element: PsiElement?, val type: String) : LocalQuickFixAndIntentionActionOnPsiElement(element) {

  companion object {
    val quickFixName: @Nls String
      get() = GoBundle.message("go.fix.replace.with.name")
  }

  override fun invoke(project: Project, file: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    (startElement as? GoType)?.replace(GoElementFactory.createType(project, type, null))
  }

  override fun getText(): @Nls(capitalization = Nls.Capitalization.Sentence) String = GoBundle.message("go.fix.replace.with.text", type)

  override fun getFamilyName(): @Nls(capitalization = Nls.Capitalization.Sentence) String = quickFixName
}
