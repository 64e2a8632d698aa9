// Stand-in for the IDE platform: a code vision provider (codeInsight.codeVisionProvider) that puts a lens with
// a text over the elements it accepts; a click logs it and runs the provider's handler.
package com.intellij.codeInsight.hints.codeVision

import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import java.awt.event.MouseEvent

abstract class CodeVisionProviderBase {
  abstract fun acceptsFile(file: PsiFile): Boolean

  abstract fun acceptsElement(element: PsiElement): Boolean

  abstract fun getHint(element: PsiElement, file: PsiFile): String?

  abstract fun handleClick(editor: Editor, element: PsiElement, event: MouseEvent?)

  open fun logClickToFUS(element: PsiElement, hint: String) {}

  abstract val relativeOrderings: List<CodeVisionRelativeOrdering>

  abstract val id: String
}
