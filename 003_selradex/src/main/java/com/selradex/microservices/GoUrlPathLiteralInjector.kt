/*
 * Wraps a Go string literal's unquoted value text as a PartiallyKnownString tied to the literal
 * and its value range, usable wherever a function from literal to string is expected.
 */
package com.selradex.microservices

import com.selradex.psi.GoStringLiteral
import com.intellij.psi.ElementManipulators
import com.intellij.psi.util.PartiallyKnownString

internal object GoUrlPathLiteralInjector : (GoStringLiteral) -> PartiallyKnownString? {
  override fun invoke(literal: GoStringLiteral): PartiallyKnownString? {
    return PartiallyKnownString(
      ElementManipulators.getValueText(literal),
      literal,
      ElementManipulators.getValueTextRange(literal)
    )
  }
}
