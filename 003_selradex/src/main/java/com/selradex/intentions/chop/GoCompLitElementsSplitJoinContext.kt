/*
 * Split/join intention for the elements of a composite literal, taken from a GoLiteralValue's
 * element list. On split only, the Go custom wrap options decide whether breaks go after '{' and
 * before '}'; join adds neither.
 */
package com.selradex.intentions.chop

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoLiteralValue
import com.intellij.openapi.editor.actions.lists.JoinOrSplit
import com.intellij.openapi.editor.actions.lists.ListWithElements
import com.intellij.psi.PsiElement

class GoCompLitElementsSplitJoinContext : GoAbstractListSplitJoinContext() {
  override fun extractData(context: PsiElement) = getList(context, GoLiteralValue::class.java)?.let { ListWithElements(it, it.elementList) }

  override fun getSplitText(data: ListWithElements) = GoBundle.message("go.intention.chop.composite.literal.elements")

  override fun getJoinText(data: ListWithElements) = GoBundle.message("go.intention.join.composite.literal.elements")

  override fun needHeadBreak(data: ListWithElements, firstElement: PsiElement, mode: JoinOrSplit): Boolean {
    if (mode == JoinOrSplit.JOIN) return false
    // Brace placement comes from the Go custom settings, not the common settings that the
    // argument-list intention reads.
    return getCustomSettings(firstElement).WRAP_COMP_LIT_NEWLINE_AFTER_LBRACE
  }

  override fun needTailBreak(data: ListWithElements, lastElement: PsiElement, mode: JoinOrSplit): Boolean {
    if (mode == JoinOrSplit.JOIN) return false
    // Together with the trailing-comma rule in the base, a break before '}' here makes split add a
    // comma after the last element.
    return getCustomSettings(lastElement).WRAP_COMP_LIT_NEWLINE_BEFORE_RBRACE
  }
}
