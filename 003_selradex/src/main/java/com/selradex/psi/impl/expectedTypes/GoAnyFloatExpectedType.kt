/*
 * An expected type that accepts any float-compatible value, with no concrete type behind it. A
 * check rejects, in order: a null type, a nil owner, and variadic use. It then accepts a typed
 * float, an untyped float or an untyped integer, judged on the underlying type.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoAnyFloatExpectedType : GoExpectedType {
  override fun getType(): GoType? = null

  override fun getPresentationText(): String = "FloatType"

  override fun checkCompatibleWith(type: GoType?,
                                   typeOwner: GoTypeOwner?,
                                   strict: Boolean,
                                   variadic: Boolean,
                                   state: ResolveState?): GoTypeCheckResult {
    // The order of the checks decides which specific failure result the caller sees.
    if (type == null) return GoTypesNotCompatible()
    if (GoExpressionUtil.isNil(typeOwner)) return GoCannotBeNil()

    if (variadic) return GoInvalidUseOfTripleDot()
    val context: PsiElement? = GoPsiImplUtil.getContextElement(state)
    // Using the underlying type lets a named type such as type F float64 pass.
    val underlyingType = type.getUnderlyingType(state)
    // Untyped integers are accepted, so a literal like 1 fits where a float is expected.
    return GoTypeCheckResult.of(GoTypeUtil.isTypedFloatType(underlyingType, context) ||
                                GoTypeUtil.isUntypedFloatType(underlyingType) ||
                                GoTypeUtil.isUntypedIntegerType(underlyingType))
  }

  override fun isVariadic(): Boolean = false

  override fun toString(): String = presentationText
}
