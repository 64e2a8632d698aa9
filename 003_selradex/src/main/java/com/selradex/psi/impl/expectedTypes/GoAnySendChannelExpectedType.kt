/*
 * An expected type that accepts any channel a value can be sent on. Failures are reported as
 * specific results in a fixed order: null type, nil owner, variadic use, then a non-send channel.
 * isSendChannel resolves type parameters through their constraints and all other types through
 * their underlying type.
 */
package com.selradex.psi.impl.expectedTypes

import com.selradex.psi.GoChannelType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.typesCompatibility.GoCannotBeNil
import com.selradex.psi.impl.typesCompatibility.GoInvalidUseOfTripleDot
import com.selradex.psi.impl.typesCompatibility.GoNotSendChannelType
import com.selradex.psi.impl.typesCompatibility.GoTypeCheckResult
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible
import com.selradex.psi.impl.typesCompatibility.GoTypesNotCompatible
import com.intellij.psi.ResolveState

class GoAnySendChannelExpectedType : GoExpectedType {
    override fun getType(): GoType? = null

    override fun getPresentationText(): String {
        return "chan<- Type"
    }

    override fun checkCompatibleWith(
        type: GoType?,
        typeOwner: GoTypeOwner?,
        strict: Boolean,
        variadic: Boolean,
        state: ResolveState?
    ): GoTypeCheckResult {
        if (type == null) return GoTypesNotCompatible()
        if (GoExpressionUtil.isNil(typeOwner)) return GoCannotBeNil()
        if (variadic) return GoInvalidUseOfTripleDot()

        // Only after the generic checks pass does the direction test decide between
        // GoNotSendChannelType and compatible.
        if (!isSendChannel(type, state)) return GoNotSendChannelType()

        return GoTypesCompatible()
    }

    private fun isSendChannel(type: GoType, state: ResolveState?): Boolean {
        val context = GoPsiImplUtil.getContextElement(state)
        // For a type parameter, the constraint types are tested by recursing through
        // matchTypeConstraints.
        if (GoTypeUtil.isTypeParameter(type, context)) {
            return GoTypeUtil.matchTypeConstraints(type, context) { isSendChannel(it, state) }
        }
        val underlyingType = type.getUnderlyingType(state)
        // chan int and chan<- int pass, while a receive-only <-chan int and any non-channel fail.
        return underlyingType is GoChannelType
                && (underlyingType.direction == GoPsiImplUtil.ChannelDirection.SEND ||
                underlyingType.direction == GoPsiImplUtil.ChannelDirection.BIDIRECTIONAL)
    }

    override fun isVariadic(): Boolean = false

    override fun toString(): String = presentationText
}
