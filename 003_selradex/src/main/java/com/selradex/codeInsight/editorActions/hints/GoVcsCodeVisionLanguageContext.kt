/*
 * Decides which top-level Go declarations get VCS code-vision hints, tells the curly-bracket base
 * class which token closes a block, and logs a usage event with the element's location when a hint
 * is clicked.
 */
package com.selradex.codeInsight.editorActions.hints

import com.selradex.GoTypes
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoVarOrConstDefinition
import com.selradex.statistics.GoCodeVisionUsageCollector
import com.intellij.codeInsight.hints.VcsCodeVisionCurlyBracketLanguageContext
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import java.awt.event.MouseEvent

class GoVcsCodeVisionLanguageContext : VcsCodeVisionCurlyBracketLanguageContext() {
  override fun isAccepted(element: PsiElement): Boolean {
    return when (element) {
      is GoVarOrConstDefinition -> {
        // A var or const definition counts only when its third ancestor is the file, which rejects
        // definitions nested deeper, such as those inside function bodies.
        element.parent?.parent?.parent is GoFile
      }
      is GoTypeSpec -> {
        // Type specs need the file as their grandparent, and functions or methods need it as their
        // direct parent.
        element.parent?.parent is GoFile
      }
      is GoFunctionOrMethodDeclaration -> {
        element.parent is GoFile
      }
      else -> false
    }
  }

  override fun handleClick(mouseEvent: MouseEvent, editor: Editor, element: PsiElement) {
    val location = GoCodeVisionUsageCollector.getLocation(element)
    GoCodeVisionUsageCollector.CODE_AUTHOR_CLICKED_EVENT.log(element.project, location)
  }

  override fun isRBrace(element: PsiElement): Boolean {
    return element.elementType == GoTypes.RBRACE
  }
}
