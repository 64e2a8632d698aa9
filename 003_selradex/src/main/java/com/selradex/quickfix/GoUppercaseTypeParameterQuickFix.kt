/*
 * Quick fix that renames a Go type parameter to the upper-case form of its name, doing the rename
 * through GoRefactoringUtil.renameInPsiTree on the start element. Before that, the preview looks
 * up the names already declared in the enclosing type-parameter list. If the upper-case name is
 * already among them, the preview is empty; otherwise the default preview is used.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.inspections.GoTypeParameterInLowerCaseInspection
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameters
import com.selradex.refactor.util.GoRefactoringUtil
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFixOnPsiElement
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

import java.util.Locale

import org.jetbrains.annotations.Nls

class GoUppercaseTypeParameterQuickFix(parameter: GoTypeParamDefinition,
                                       private val parameterName: String)  : LocalQuickFixOnPsiElement(parameter) {

  @Nls
  override fun getText(): String {
    return GoBundle.message("go.fix.uppercase.type.parameter.text", parameterName)
  }

  companion object {
    val quickFixName: @Nls String
      get() = GoBundle.message("go.fix.uppercase.type.parameter.name")
  }

  override fun getFamilyName(): @Nls String {
    return quickFixName
  }

  override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor) : IntentionPreviewInfo {
    val startElement = previewDescriptor.startElement
    // The false argument lets the start element itself match; otherwise the search walks upward to
    // the nearest enclosing type-parameter list.
    val typeParametersDeclaration = PsiTreeUtil.getParentOfType(startElement, GoTypeParameters::class.java, false)
    val typeParameterNamesList = GoTypeParameterInLowerCaseInspection.getTypeParametersNamesList(typeParametersDeclaration)
    val uppercaseName = parameterName.uppercase(Locale.ROOT)
    // Renaming t when a T is already declared in the same list would produce two parameters with
    // one name, so no preview is produced in that case.
    if (typeParameterNamesList.contains(uppercaseName)) return IntentionPreviewInfo.EMPTY

    return super.generatePreview(project, previewDescriptor)
  }

  override fun invoke(project: Project, file: PsiFile, startElement: PsiElement, endElement: PsiElement) {
    val element = startElement as GoNamedElement
    val uppercaseName = parameterName.uppercase(Locale.ROOT)
    GoRefactoringUtil.renameInPsiTree(element, uppercaseName)
  }
}
