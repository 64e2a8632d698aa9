/*
 * Split/join intention for parameter lists built from a GoParameters node and its parameter
 * declarations. On split, the breaks after '(' and before ')' come from Go custom options. A list
 * whose parent is a GoResult uses the result options, and any other list uses the parameter
 * options. Join never adds these breaks.
 */
package com.selradex.intentions.chop

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoParameters
import com.selradex.psi.GoResult
import com.intellij.openapi.editor.actions.lists.JoinOrSplit
import com.intellij.openapi.editor.actions.lists.ListWithElements
import com.intellij.psi.PsiElement

class GoParametersSplitJoinContext : GoAbstractListSplitJoinContext() {
  override fun extractData(context: PsiElement) = getList(context, GoParameters::class.java)?.let { ListWithElements(it, it.parameterDeclarationList) }

  override fun getSplitText(data: ListWithElements) = GoBundle.message("go.intention.chop.parameters")

  override fun getJoinText(data: ListWithElements) = GoBundle.message("go.intention.join.parameters")

  override fun needHeadBreak(data: ListWithElements, firstElement: PsiElement, mode: JoinOrSplit): Boolean {
    if (mode == JoinOrSplit.JOIN) return false
    // The parent decides the option: a GoParameters under a GoResult reads
    // WRAP_FUNC_RESULT_NEWLINE_AFTER_LPAREN, and every other list reads
    // WRAP_FUNC_PARAMS_NEWLINE_AFTER_LPAREN.
    return firstElement.run { getCustomSettings(this).run { if (data.list.parent is GoResult) WRAP_FUNC_RESULT_NEWLINE_AFTER_LPAREN else WRAP_FUNC_PARAMS_NEWLINE_AFTER_LPAREN } }
  }

  override fun needTailBreak(data: ListWithElements, lastElement: PsiElement, mode: JoinOrSplit): Boolean {
    if (mode == JoinOrSplit.JOIN) return false
    // Mirrors the head check for ')', so results and parameters can place their closing
    // parenthesis differently.
    return lastElement.run { getCustomSettings(this).run { if (data.list.parent is GoResult) WRAP_FUNC_RESULT_NEWLINE_BEFORE_RPAREN else WRAP_FUNC_PARAMS_NEWLINE_BEFORE_RPAREN } }
  }
}
