package com.selradex.psi.impl.typesCompatibility

/**
 * The result of checking a value against what is expected of it; each kind of failure is a result of its own.
 */
sealed class GoTypeCheckResult(val isCompatible: Boolean) {
  companion object {
    @JvmStatic
    fun of(compatible: Boolean): GoTypeCheckResult = if (compatible) GoTypesCompatible() else GoTypesNotCompatible()
  }
}

class GoTypesCompatible : GoTypeCheckResult(true)

class GoTypesNotCompatible : GoTypeCheckResult(false)

class GoCannotBeNil : GoTypeCheckResult(false)

class GoInvalidUseOfTripleDot : GoTypeCheckResult(false)

class GoNotSendChannelType : GoTypeCheckResult(false)
