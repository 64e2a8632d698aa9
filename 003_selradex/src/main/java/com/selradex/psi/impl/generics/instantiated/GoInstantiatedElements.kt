/*
 * Wraps struct fields, interface methods and union elements of generic declarations so that they
 * are read with their type parameters bound. Each class delegates every member to the generic
 * element through Kotlin interface delegation and can only be built through its companion create.
 * create first asks GoInstantiatedElement.calcSubstitution for the bindings that concern the
 * element and returns the element unchanged when that gives null. The new substitution already
 * composes the bindings of an element that was already wrapped, so only the bare generic element
 * is kept and wrappers do not nest.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoConstraintElem
import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

/** A field declaration of an instantiated struct: its type is instantiated. */
class GoInstantiatedFieldDeclaration private constructor(override val generic: GoFieldDeclaration,
                                                         override val substitution: GoSubstitution,
                                                         private val context: PsiElement)
  : GoFieldDeclaration by generic, GoInstantiatedElement {
  /**
   * Instantiated once, on first read, with the narrowed substitution; a field without a type stays
   * null.
   */
  private val typeImpl by lazy { generic.type?.let { GoInstantiatedTypeFactory.create(it, substitution, context) } }

  override fun getType(): GoType? = typeImpl

  /**
   * Two wrappers are equal only when both the generic field and the bindings match.
   */
  override fun equals(other: Any?): Boolean = other is GoInstantiatedFieldDeclaration && other.generic == generic && other.substitution == substitution

  /**
   * Hashing only the generic element agrees with equals; wrappers of one field under different
   * bindings share a hash but stay unequal.
   */
  override fun hashCode(): Int = generic.hashCode()

  companion object {
    fun create(declaration: GoFieldDeclaration, substitution: GoSubstitution, context: PsiElement): GoFieldDeclaration {
      // Null means that the declaration refers to no bound type parameter, so the declaration
      // itself serves.
      val newSubstitution = GoInstantiatedElement.calcSubstitution(declaration, substitution.params, context) ?: return declaration
      // One level is unwrapped, because newSubstitution has already carried the previous wrapper's
      // bindings through the new ones.
      return GoInstantiatedFieldDeclaration(GoInstantiatedElement.unwrapInstantiatedElement(declaration), newSubstitution, context)
    }
  }
}

/** A method or embedded interface of an instantiated interface; its types are read through the substitution. */
class GoInstantiatedMethodSpec private constructor(override val generic: GoMethodSpec, override val substitution: GoSubstitution)
  : GoMethodSpec by generic, GoInstantiatedElement {
  override fun equals(other: Any?): Boolean = other is GoInstantiatedMethodSpec && other.generic == generic && other.substitution == substitution

  override fun hashCode(): Int = generic.hashCode()

  companion object {
    fun create(spec: GoMethodSpec, substitution: GoSubstitution, context: PsiElement): GoMethodSpec {
      // The context is used only to narrow the substitution and is not kept, unlike the field
      // wrapper's context.
      val newSubstitution = GoInstantiatedElement.calcSubstitution(spec, substitution.params, context) ?: return spec
      return GoInstantiatedMethodSpec(GoInstantiatedElement.unwrapInstantiatedElement(spec), newSubstitution)
    }
  }
}

/** A union of terms of an instantiated interface; the types of its terms are read through the substitution. */
class GoInstantiatedConstraintElem private constructor(override val generic: GoConstraintElem, override val substitution: GoSubstitution)
  : GoConstraintElem by generic, GoInstantiatedElement {
  override fun equals(other: Any?): Boolean = other is GoInstantiatedConstraintElem && other.generic == generic && other.substitution == substitution

  override fun hashCode(): Int = generic.hashCode()

  companion object {
    fun create(elem: GoConstraintElem, substitution: GoSubstitution, context: PsiElement): GoConstraintElem {
      // As with method specs, an element that mentions no bound parameter comes back unchanged.
      val newSubstitution = GoInstantiatedElement.calcSubstitution(elem, substitution.params, context) ?: return elem
      return GoInstantiatedConstraintElem(GoInstantiatedElement.unwrapInstantiatedElement(elem), newSubstitution)
    }
  }
}
