/*
 * An expected type that accepts a value only when its core type is identical to the stored type.
 * The identity test uses the context element taken from the resolve state.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoCoreIdenticalExpectedType(private val type: GoType) : GoExpectedType {
    override fun getType(): GoType = type

    override fun getPresentationText(): String {
        return type.presentationText
    }

    override fun checkCompatibleWith(
        type: GoType?,
        typeOwner: GoTypeOwner?,
        strict: Boolean,
        variadic: Boolean,
        state: ResolveState?
    ): GoTypeCheckResult {
        // Variadic use is rejected before the core type is computed.
        if (variadic) return GoInvalidUseOfTripleDot()

        // If the actual type has no core type, the result is incompatible.
        val actualCoreType = GoTypeUtil.getCoreType(type, state) ?: return GoTypeCheckResult.of(false)

        val context: PsiElement? = GoPsiImplUtil.getContextElement(state)
        // The parameter type shadows the field, so this.type is the expected type and
        // actualCoreType comes from the argument.
        return GoTypeCheckResult.of(GoTypeUtil.identical(this.type, actualCoreType, context))
    }

    override fun isVariadic(): Boolean = false

    /**
     * Uses the stored type's raw text, not its presentation text.
     */
    override fun toString(): String = type.text
}
