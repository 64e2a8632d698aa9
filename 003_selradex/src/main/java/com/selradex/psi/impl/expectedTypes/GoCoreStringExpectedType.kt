/*
 * An expected type that accepts values whose core string type is a string.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible
import com.intellij.psi.ResolveState

class GoCoreStringExpectedType : GoExpectedType {

    override fun getType(): GoType? = null

    override fun getPresentationText(): String = "string"

    override fun checkCompatibleWith(
        type: GoType?,
        typeOwner: GoTypeOwner?,
        strict: Boolean,
        variadic: Boolean,
        state: ResolveState?
    ): GoTypeCheckResult {
        // Nil is tested before the null and variadic checks, so a nil owner yields GoCannotBeNil
        // rather than plain incompatibility.
        if (GoExpressionUtil.isNil(typeOwner)) return GoCannotBeNil()
        if (variadic || type == null) return GoTypesNotCompatible()

        // The string test is applied to the core string type derived from the actual type, not to
        // the type itself.
        val coreStringType = GoTypeUtil.getCoreStringType(type, state)
        val context = GoPsiImplUtil.getContextElement(state)
        return GoTypeCheckResult.of(GoTypeUtil.isString(coreStringType, context))
    }

    override fun isVariadic(): Boolean = false

    override fun toString(): String = presentationText
}
