/*
 * A quick fix that inserts an empty type argument list "[]" right after a type reference and puts
 * the caret inside it. It gets the new node by parsing a tiny Go snippet with GoElementFactory and
 * taking its GoTypeArguments node. It then adds that node to the start element's parent, after the
 * start element, and moves the caret relative to the inserted node.
 */
package com.selradex.highlighting.errors

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.codeInspection.util.IntentionFamilyName
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class GoAddSquareBracketsQuickFix(typeRef: GoTypeReferenceExpression)
  : LocalQuickFixAndIntentionActionOnPsiElement(typeRef) {

  @IntentionFamilyName
  override fun getFamilyName(): String = GoBundle.message("go.fix.add.square.brackets")

  override fun getText(): String = familyName

  override fun invoke(
    project: Project,
    file: PsiFile,
    editor: Editor?,
    startElement: PsiElement,
    endElement: PsiElement,
  ) {
    // A throwaway file whose type arguments node supplies the empty "[]"
    val fileText = "package a; var b c[]"
    val typeArguments = GoElementFactory.createElement(
      project,
      fileText,
      GoTypeArguments::class.java,
    )

    // If the snippet yields no GoTypeArguments node, the fix leaves the file and caret untouched.
    if (typeArguments == null) {
      return
    }

    run {
      val parent = startElement.parent
      // addAfter returns the element actually placed in the tree, so its offsets are used for the
      // caret, not those of the throwaway node.
      val addedArguments = if (parent != null) parent.addAfter(typeArguments, startElement) else null
      if (addedArguments != null && editor != null) {
        // The caret goes one character past the node's text offset. For "[]" starting at offset 10
        // it lands at 11, between the brackets.
        editor.caretModel?.moveToOffset(addedArguments.textOffset + 1)
      }
    }
  }
}
