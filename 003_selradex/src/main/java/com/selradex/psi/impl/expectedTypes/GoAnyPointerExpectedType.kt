/*
 * An expected type that accepts any value whose underlying type is a pointer.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoPointerType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.intellij.psi.ResolveState

class GoAnyPointerExpectedType : GoExpectedType {
  override fun getType(): GoType? = null

  override fun getPresentationText(): String = "*ArbitraryType"

  override fun checkCompatibleWith(type: GoType?,
                                   typeOwner: GoTypeOwner?,
                                   strict: Boolean,
                                   variadic: Boolean,
                                   state: ResolveState?): GoTypeCheckResult {
    // A null type makes the safe call yield null, so the is-check fails. Variadic use also fails,
    // and only a plain boolean result is reported.
    return GoTypeCheckResult.of(!variadic &&
                                type?.getUnderlyingType(state) is GoPointerType)
  }

  override fun isVariadic(): Boolean = false

  override fun toString(): String = "any pointer type"
}
