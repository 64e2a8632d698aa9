package com.selradex.inspections.vet

import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoGoStatement
import com.intellij.psi.PsiElement

/**
 * What a walk over the code a goroutine runs leaves out: nested go statements, which start goroutines of their own,
 * and function literals that are not called there, whose code may run anywhere.
 */
internal fun isIgnoredStatementChild(element: PsiElement): Boolean =
  element is GoGoStatement || element is GoFunctionLit && element.parent !is GoCallExpr
