/*
 * Split/join intention for call argument lists. It extracts a GoArgumentList with its arguments
 * and supplies the intention texts. On split it places breaks after '(' and before ')' according
 * to the common call-parameter style options; join never adds those breaks.
 */
package com.selradex.intentions.chop

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoArgumentList
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.openapi.editor.actions.lists.JoinOrSplit
import com.intellij.openapi.editor.actions.lists.ListWithElements
import com.intellij.psi.PsiElement

class GoArgumentsSplitJoinContext : GoAbstractListSplitJoinContext() {
  /**
   * Yields null when getList finds no argument list, so no data is offered for this context.
   */
  override fun extractData(context: PsiElement) = getList(context, GoArgumentList::class.java)?.let { ListWithElements(it, GoPsiUtil.getArguments(it)) }

  override fun getSplitText(data: ListWithElements) = GoBundle.message("go.intention.chop.arguments")

  override fun getJoinText(data: ListWithElements) = GoBundle.message("go.intention.join.arguments")

  override fun needHeadBreak(data: ListWithElements, firstElement: PsiElement, mode: JoinOrSplit): Boolean {
    if (mode == JoinOrSplit.JOIN) return false
    // For example, with this option on, splitting f(a, b) puts a on a new line after '('.
    return getSettings(firstElement).CALL_PARAMETERS_LPAREN_ON_NEXT_LINE
  }

  override fun needTailBreak(data: ListWithElements, lastElement: PsiElement, mode: JoinOrSplit): Boolean {
    if (mode == JoinOrSplit.JOIN) return false
    return getSettings(lastElement).CALL_PARAMETERS_RPAREN_ON_NEXT_LINE
  }
}
