/*
 * Shared base for the Go list split/join intentions. Subclasses supply the list, its elements and
 * the head and tail break choices. This base adds the Go tokens that may sit between elements, and
 * reads style settings from the element's file. It also decides trailing-comma handling: whether a
 * comma is added depends on the tail break a subclass reports for split mode.
 */
package com.selradex.intentions.chop

import com.selradex.GoLanguage
import com.selradex.GoParserDefinition
import com.selradex.GoTypes
import com.selradex.formatter.settings.GoCodeStyleSettings
import com.intellij.application.options.CodeStyle
import com.intellij.openapi.editor.actions.lists.CommaListSplitJoinContext
import com.intellij.openapi.editor.actions.lists.JoinOrSplit
import com.intellij.openapi.editor.actions.lists.ListWithElements
import com.intellij.openapi.editor.actions.lists.TrailingComma
import com.intellij.psi.PsiElement
import com.intellij.psi.codeStyle.CommonCodeStyleSettings

abstract class GoAbstractListSplitJoinContext : CommaListSplitJoinContext() {
  override fun isValidIntermediateElement(data: ListWithElements, element: PsiElement): Boolean {
    // Anything the platform already accepts between elements stays accepted; the Go cases below
    // only widen that set.
    if (super.isValidIntermediateElement(data, element)) return true
    // Block comments and the '...' token may also sit between elements, so lists containing them
    // still count as lists.
    return when (element.node.elementType) {
      GoParserDefinition.Lazy.MULTILINE_COMMENT -> true
      GoTypes.TRIPLE_DOT -> true
      else -> false
    }
  }

  /**
   * Common Go style options for the file holding the element; the subclasses pass the first or
   * last list element.
   */
  protected fun getSettings(el: PsiElement): CommonCodeStyleSettings =
    CodeStyle.getLanguageSettings(el.containingFile, GoLanguage.INSTANCE)

  protected fun getCustomSettings(el: PsiElement): GoCodeStyleSettings =
    CodeStyle.getCustomSettings(el.containingFile, GoCodeStyleSettings::class.java)

  override fun getTrailingComma(data: ListWithElements, mode: JoinOrSplit, lastElement: PsiElement): TrailingComma {
    if (mode == JoinOrSplit.JOIN) return TrailingComma.REMOVE_IF_EXISTS
    // On split a comma is needed only when a break follows the last element or the tail setting
    // asks for one; otherwise the existing comma state is left alone.
    if (nextBreak(data, lastElement) == null && !needTailBreak(data, lastElement, JoinOrSplit.SPLIT)) return TrailingComma.IGNORE
    return TrailingComma.ADD_IF_NOT_EXISTS
  }
}
