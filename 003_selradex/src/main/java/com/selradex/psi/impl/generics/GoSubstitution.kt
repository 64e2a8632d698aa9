package com.selradex.psi.impl.generics

import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeReferenceExpression
import com.intellij.psi.PsiElement

/**
 * Type arguments of type parameters; references lists the references inside an instantiated element that stand
 * for one of the parameters, already bound.
 */
open class GoSubstitution(val params: Map<GoTypeParamDefinition, GoTypeArgument>,
                          val references: Map<GoTypeReferenceExpression, GoTypeArgument>) {
  val isEmpty: Boolean
    get() = params.isEmpty()

  operator fun contains(element: PsiElement): Boolean = element in references

  override fun equals(other: Any?): Boolean = other is GoSubstitution && other.javaClass == javaClass && other.params == params

  override fun hashCode(): Int = params.hashCode()

  override fun toString(): String = params.entries.joinToString(", ", "{", "}") { "${it.key.name}: ${it.value.type.presentationText}" }

  companion object {
    @JvmField
    val EMPTY = GoSubstitution(emptyMap(), emptyMap())
  }
}

/** The substitution of a generic element by its own type parameters, as inside its declaration: it changes nothing. */
object GoSelfRecursiveSubstitution : GoSubstitution(emptyMap(), emptyMap())
