/*
 * Presents a generic Go interface type as seen under a type-parameter substitution, while itself
 * implementing GoInterfaceType so callers can treat it like the original. Syntax tokens come
 * straight from the wrapped generic. Constraint elements and method specs are replaced by
 * instantiated counterparts built from the generic's lists. Method and base-type queries go
 * through GoPsiImplUtil with this wrapper as receiver. Instances come only from the companion's
 * create.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoConstraintElem
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedInterfaceType private constructor(generic: GoInterfaceType,
                                                      substitution: GoSubstitution,
                                                      instantiationContext: PsiElement)
  : GoInstantiatedType<GoInterfaceType>(generic, substitution, instantiationContext), GoInterfaceType
{
  override fun getConstraintElemList(): List<GoConstraintElem> = constraintElemListImpl

  override fun getMethodSpecList(): List<GoMethodSpec> = methodSpecListImpl

  override fun getLbrace(): PsiElement? = generic.lbrace

  override fun getRbrace(): PsiElement? = generic.rbrace

  override fun getInterface(): PsiElement = generic.`interface`

  // Passing this wrapper rather than generic makes the utility walk the substituted method specs.
  override fun getMethods(): MutableList<GoMethodSpec> {
    return GoPsiImplUtil.getMethods(this)
  }

  override fun getBaseTypesReferences(): MutableList<GoTypeReferenceExpression> {
    // Each base-type reference found on this wrapper is mapped through instantiated(), and the
    // results are copied into a new mutable list.
    return GoPsiImplUtil.getBaseTypesReferences(this).map { it.instantiated() }.toMutableList()
  }

  override fun getAllMethods(): MutableList<GoMethodSpec> {
    return GoPsiImplUtil.getAllMethods(this)
  }

  override fun getAllMethods(context: PsiElement?): MutableList<GoMethodSpec> {
    return GoPsiImplUtil.getAllMethods(this, context)
  }

  // Built by the instantiated delegate from the generic's constraint elements, paired with the
  // constraint-element factory.
  private val constraintElemListImpl: List<GoConstraintElem> by instantiated(
    generic.constraintElemList,
    GoInstantiatedConstraintElem.Companion::create
  )

  private val methodSpecListImpl: List<GoMethodSpec> by instantiated(
    generic.methodSpecList,
    GoInstantiatedMethodSpec.Companion::create
  )

  companion object {
    // Returns the type itself when the substitution does not affect it
    fun create(type: GoInterfaceType, substitution: GoSubstitution, context: PsiElement): GoInterfaceType {
      return when (substitution) {
        is GoSelfRecursiveSubstitution -> {
          // Under a self-recursive substitution, the type is wrapped only when it refers to type
          // parameters of the context; otherwise it is returned as is.
          return if (GoInstantiatedElement.refersToTypeParameters(type, context)) {
            GoInstantiatedInterfaceType(
              GoInstantiatedElement.unwrapInstantiatedElement(type),
              GoSelfRecursiveSubstitution,
              GoInstantiatedElement.unwrapInstantiationRecursively(context)
            )
          }
          else {
            return type
          }
        }
        else -> {
          // Any other substitution is narrowed to this type and context. A null result means
          // nothing applies, so the type is returned unchanged. A self-recursive result is stored
          // as the shared GoSelfRecursiveSubstitution marker instead.
          val newSubstitution = GoInstantiatedElement.calcSubstitution(type, substitution.params, context)
          when {
            newSubstitution == null -> return type
            GoInstantiatedElement.isSelfRecursiveInstantiation(newSubstitution) -> {
              GoInstantiatedInterfaceType(
                GoInstantiatedElement.unwrapInstantiatedElement(type),
                GoSelfRecursiveSubstitution,
                GoInstantiatedElement.unwrapInstantiationRecursively(context)
              )
            }
            else -> GoInstantiatedInterfaceType(
              GoInstantiatedElement.unwrapInstantiatedElement(type),
              newSubstitution,
              GoInstantiatedElement.unwrapInstantiationRecursively(context)
            )
          }
        }
      }
    }
  }
}
