package com.selradex.refactor.inline.function

import com.selradex.GoTypes
import com.selradex.psi.GoBlock
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoDeferStatement
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoGoStatement
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoStatement
import com.selradex.refactor.util.GoRefactoringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

/**
 * Whether inlining needs the function's statements before the call but the call is in the header of a for
 * statement, where code before the statement would run once instead of on each iteration.
 */
@JvmName("isUnableToInsertCodeBlockAt")
fun isUnableToInsertCodeBlock(callExpr: GoCallExpr?, declaration: GoFunctionOrMethodDeclaration): Boolean =
  callExpr?.isUnableToInsertCodeBlock(declaration) ?: false

fun GoCallExpr.isUnableToInsertCodeBlock(declaration: GoFunctionOrMethodDeclaration): Boolean {
  val statements = PsiTreeUtil.getChildrenOfTypeAsList(declaration.block, GoStatement::class.java)
  if (statements.all { it is GoReturnStatement }) return false
  var element: PsiElement? = this
  while (element != null && element !is GoBlock) {
    if (element.node.elementType == GoTypes.FOR_STATEMENT) return true
    element = element.parent
  }
  return false
}

@JvmName("isCallFromDeferStatement")
fun isCallFromDefer(callExpr: GoCallExpr?): Boolean = callExpr?.isCallFromDefer() ?: false

fun GoCallExpr.isCallFromDefer(): Boolean = parent is GoDeferStatement

@JvmName("isCallFromGoStatement")
fun isCallFromGo(callExpr: GoCallExpr?): Boolean = callExpr?.isCallFromGo() ?: false

fun GoCallExpr.isCallFromGo(): Boolean = parent is GoGoStatement

/** The block or case clause whose statements hold the element; null outside function bodies. */
fun findStatementsHolder(element: PsiElement): PsiElement? = GoRefactoringUtil.findStatementsHolder(element)
