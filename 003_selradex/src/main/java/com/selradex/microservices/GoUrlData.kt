package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.psi.SmartPsiElementPointer

/**
 * A URL (or an address) written as a string literal: its value, and a pointer to the literal.
 */
class GoUrlData(val url: String, val pointer: SmartPsiElementPointer<GoStringLiteral>) {
  val sourcePsi: GoStringLiteral?
    get() = pointer.element
}
