/*
 * Presents a type spec as seen under a type-parameter substitution: its type goes through a
 * substituted view, while the name, type parameters and assign token come straight from the
 * generic spec. Instances come only from create, which either returns the input spec as is or
 * builds a wrapper around the innermost generic spec, so wrappers are never stacked on wrappers.
 * The substitution stored is either the self-recursive marker or one computed from the caller's
 * parameters.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedSpecType private constructor(generic: GoSpecType, substitution: GoSubstitution, instantiationContext: PsiElement)
  : GoInstantiatedType<GoSpecType>(generic, substitution, instantiationContext), GoSpecType {
  /**
   * Only the spec's type is routed through maybeInstantiated; every other getter reads generic
   * directly.
   */
  private val typeImpl by maybeInstantiated(generic.type)

  override fun getType(): GoType? = typeImpl

  /**
   * Type parameters are those of the generic declaration and are not substituted.
   */
  override fun getTypeParameters(): GoTypeParameters? = generic.typeParameters

  override fun getAssign(): PsiElement? = generic.assign

  override fun getIdentifier(): PsiElement = generic.identifier

  companion object {
    fun create(type: GoSpecType, substitution: GoSubstitution, context: PsiElement): GoSpecType {
      // With the self-recursive marker no substitution is computed; the spec is wrapped only if it
      // refers to the context's type parameters.
      if (substitution is GoSelfRecursiveSubstitution) {
        if (!GoInstantiatedElement.refersToTypeParameters(type, context)) {
          return type // non-generic element does not change under type substitution
        }

        val underlyingElement = if (type is GoInstantiatedElement) {
          val unwrappedGeneric = type.generic
          // With JVM assertions disabled this check is skipped, and a mismatched wrapper fails at
          // the cast below with ClassCastException instead.
          assert(unwrappedGeneric is GoSpecType) {
            "Instantiated element is expected to wrap ${GoSpecType::class.simpleName}" +
              ", but it wraps ${unwrappedGeneric::class.simpleName}"
          }
          unwrappedGeneric as GoSpecType
        }
        else
          type

        return GoInstantiatedSpecType(underlyingElement, GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
      }

      // On a null result the original spec is returned without a wrapper.
      val newSubstitution = GoInstantiatedElement.calcSubstitution(type, substitution.params, context) ?: return type
      if (GoInstantiatedElement.isSelfRecursiveInstantiation(newSubstitution)) {
        val underlyingElement = if (type is GoInstantiatedElement) {
          val unwrappedGeneric = type.generic
          assert(unwrappedGeneric is GoSpecType) {
            "Instantiated element is expected to wrap ${GoSpecType::class.simpleName}" +
              ", but it wraps ${unwrappedGeneric::class.simpleName}"
          }
          unwrappedGeneric as GoSpecType
        }
        else
          type

        return GoInstantiatedSpecType(underlyingElement, GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
      }

      val underlyingElement = if (type is GoInstantiatedElement) {
        val unwrappedGeneric = type.generic
        assert(unwrappedGeneric is GoSpecType) {
          "Instantiated element is expected to wrap ${GoSpecType::class.simpleName}" +
            ", but it wraps ${unwrappedGeneric::class.simpleName}"
        }
        unwrappedGeneric as GoSpecType
      }
      else
        type
      return GoInstantiatedSpecType(underlyingElement, newSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
    }
  }
}
