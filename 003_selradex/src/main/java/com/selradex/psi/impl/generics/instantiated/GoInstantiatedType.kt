package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoMapType
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

/**
 * A generic type seen through a substitution. It stands where the generic type stands; the parts that hold types
 * come back instantiated in turn.
 */
abstract class GoInstantiatedType<T : GoType>(final override val generic: T,
                                              final override val substitution: GoSubstitution,
                                              val instantiationContext: PsiElement) : GoInstantiatedElement, GoType by generic {
  override fun getPresentationText(): String = when (this) {
    is GoMapType -> "map[${keyType?.presentationText}]${valueType?.presentationText}"
    is GoSpecType -> {
      val parameters = GoPsiImplUtil.getTypeParamDefinitions(typeParameters)
      generic.presentationText + if (parameters.isEmpty()) "" else
        parameters.joinToString(", ", "[", "]") { substitution.params[it]?.type?.presentationText ?: it.name.orEmpty() }
    }
    else -> generic.presentationText
  }

  override fun getUnderlyingType(state: ResolveState?): GoType = GoPsiImplUtil.getUnderlyingType(this, state)

  override fun toInstantiated(): GoInstantiatedElement = this

  /** The elements instantiated one by one, when first read. */
  protected fun <E : PsiElement> instantiated(elements: List<E>, create: (E, GoSubstitution, PsiElement) -> E): Lazy<List<E>> =
    lazy { elements.map { create(it, substitution, instantiationContext) } }

  protected fun maybeInstantiated(type: GoType?): Lazy<GoType?> =
    lazy { type?.let { GoInstantiatedTypeFactory.create(it, substitution, instantiationContext) } }

  /** The element seen through this substitution: a type is instantiated, anything else stays. */
  @Suppress("UNCHECKED_CAST")
  protected fun <E : PsiElement> E.instantiated(): E =
    if (this is GoType) GoInstantiatedTypeFactory.create(this, substitution, instantiationContext) as E else this

  override fun equals(other: Any?): Boolean =
    other is GoInstantiatedType<*> && other.javaClass == javaClass && other.generic == generic && other.substitution == substitution

  override fun hashCode(): Int = generic.hashCode() * 31 + substitution.hashCode()

  override fun toString(): String = "${javaClass.simpleName}($presentationText)"
}
