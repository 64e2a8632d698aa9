package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.psi.impl.generics.GoTypeArgument
import com.selradex.psi.impl.generics.traverseSafe
import com.intellij.psi.PsiElement

/** An element of a generic declaration seen with its type parameters bound to type arguments. */
interface GoInstantiatedElement {
  val generic: PsiElement

  val substitution: GoSubstitution

  companion object {
    /** An element seen as an instantiation that binds nothing. */
    @JvmStatic
    fun notInstantiated(element: PsiElement): GoInstantiatedElement = object : GoInstantiatedElement {
      override val generic: PsiElement = element
      override val substitution: GoSubstitution = GoSubstitution.EMPTY
    }

    fun refersToTypeParameters(element: PsiElement, context: PsiElement): Boolean =
      unwrapInstantiationRecursively(element).traverseSafe().any { it is GoTypeReferenceExpression && it.resolve() is GoTypeParamDefinition }

    @Suppress("UNCHECKED_CAST")
    fun <T : PsiElement> unwrapInstantiatedElement(element: T): T = (if (element is GoInstantiatedElement) element.generic else element) as T

    fun unwrapInstantiationRecursively(element: PsiElement): PsiElement {
      var result = element
      while (result is GoInstantiatedElement && result.generic !== result) result = result.generic
      return result
    }

    /**
     * The part of the bindings that concerns the element: the type parameters its references stand for. An element
     * that is already instantiated gets its own type arguments instantiated in turn. Null when nothing changes.
     */
    fun calcSubstitution(element: PsiElement, params: Map<GoTypeParamDefinition, GoTypeArgument>, context: PsiElement): GoSubstitution? {
      if (params.isEmpty()) return null
      val previous = (element as? GoInstantiatedElement)?.substitution ?: GoSubstitution.EMPTY
      val used = LinkedHashMap<GoTypeParamDefinition, GoTypeArgument>()
      val references = LinkedHashMap<GoTypeReferenceExpression, GoTypeArgument>()
      var changed = false
      for ((parameter, argument) in previous.params) {
        val type = GoInstantiatedTypeFactory.create(argument.type, params, context)
        changed = changed || type != argument.type
        used[parameter] = GoTypeArgument.Type(type)
      }
      for ((reference, argument) in previous.references) references[reference] = used[reference.resolve()] ?: argument
      for (reference in unwrapInstantiationRecursively(element).traverseSafe().filterIsInstance<GoTypeReferenceExpression>()) {
        if (reference in previous || reference.qualifier != null) continue
        val parameter = reference.resolve() as? GoTypeParamDefinition ?: continue
        val argument = params[parameter] ?: continue
        used[parameter] = argument
        references[reference] = argument
        changed = true
      }
      return if (changed) GoSubstitution(used, references) else null
    }

    /** Whether every type parameter stands for itself, as in List[T] inside the declaration of List. */
    fun isSelfRecursiveInstantiation(substitution: GoSubstitution): Boolean =
      substitution.params.isNotEmpty() && substitution.params.all { (parameter, argument) ->
        GoTypeUtil.resolveNamedType(argument.type, null) == parameter
      }
  }
}
