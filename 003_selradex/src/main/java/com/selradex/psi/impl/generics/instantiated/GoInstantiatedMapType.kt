/*
 * Presents a generic Go map type under a type-parameter substitution while still implementing
 * GoMapType. The bracket and map tokens are taken from the wrapped generic. The key and value
 * types are read from one instantiated copy of the generic's type list, built through
 * GoInstantiatedTypeFactory. The companion's create decides between returning the input untouched
 * and wrapping it.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoMapType
import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedMapType
  private constructor (
  generic: GoMapType,
  substitution: GoSubstitution,
  instantiationContext: PsiElement
) : GoInstantiatedType<GoMapType>(generic, substitution, instantiationContext), GoMapType
{
  override fun getTypeList(): List<GoType> = typeListImpl

  override fun getLbrack(): PsiElement? = generic.lbrack

  override fun getRbrack(): PsiElement? = generic.rbrack

  override fun getMap(): PsiElement = generic.map

  // Key and value are positions 0 and 1 of the instantiated list; if the list holds fewer entries,
  // getOrNull gives null rather than throwing.
  override fun getKeyType(): GoType? = typeListImpl.getOrNull(0)

  override fun getValueType(): GoType? = typeListImpl.getOrNull(1)

  private val typeListImpl: List<GoType> by instantiated(
    generic.typeList,
    GoInstantiatedTypeFactory::create
  )

  companion object {
    // Returns the type itself when the substitution does not affect it
    fun create(type: GoMapType, substitution: GoSubstitution, context: PsiElement): GoMapType {
      return when (substitution) {
        is GoSelfRecursiveSubstitution -> {
          return if (GoInstantiatedElement.refersToTypeParameters(type, context)) {
            GoInstantiatedMapType(
              GoInstantiatedElement.unwrapInstantiatedElement(type),
              GoSelfRecursiveSubstitution,
              GoInstantiatedElement.unwrapInstantiationRecursively(context)
            )
          }
          else {
            type
          }
        }
        else -> {
          // A null narrowed substitution leaves the type unchanged, and a self-recursive one is
          // replaced by the GoSelfRecursiveSubstitution marker. Any other becomes the wrapper's
          // substitution, and in both wrapped cases the type and context are unwrapped first.
          val newSubstitution = GoInstantiatedElement.calcSubstitution(type, substitution.params, context)
          when {
            newSubstitution == null -> return type
            GoInstantiatedElement.isSelfRecursiveInstantiation(newSubstitution) -> {
              GoInstantiatedMapType(
                GoInstantiatedElement.unwrapInstantiatedElement(type),
                GoSelfRecursiveSubstitution,
                GoInstantiatedElement.unwrapInstantiationRecursively(context)
              )
            }
            else -> GoInstantiatedMapType(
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
