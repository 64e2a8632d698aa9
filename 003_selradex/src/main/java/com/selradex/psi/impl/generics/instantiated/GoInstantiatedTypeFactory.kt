/*
 * Maps a type and a set of bindings to the instantiated type, choosing by the kind of type. Spec,
 * struct, map and interface types go to their own factories. Function types become light function
 * types with narrowed bindings. Pointers, arrays or slices, channels and generic type names are
 * wrapped here through wrap, which returns the type unchanged when calcSubstitution finds nothing
 * that concerns it. Type parameters, and references already bound, are replaced directly by their
 * type arguments. The wrapper classes below instantiate their element type lazily and rebuild
 * their presentation text from the instantiated parts.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoChannelType
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMapType
import com.selradex.psi.GoParType
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoStructType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.psi.impl.generics.GoTypeArgument
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

/** Instantiates types: a type with the type parameters it mentions replaced by their type arguments. */
object GoInstantiatedTypeFactory {
  /**
   * Overload for bare bindings: empty bindings return the type as is; otherwise the map becomes a
   * substitution that binds no references.
   */
  @JvmStatic
  fun create(type: GoType, params: Map<GoTypeParamDefinition, GoTypeArgument>, context: PsiElement): GoType =
    if (params.isEmpty()) type else create(type, GoSubstitution(params, emptyMap()), context)

  /** Returns the type itself when the substitution does not affect it. */
  @JvmStatic
  fun create(type: GoType, substitution: GoSubstitution, context: PsiElement): GoType {
    // The self-recursive substitution is empty as well, yet it still goes through the dispatch
    // below, so each kind's factory sees it.
    if (substitution.isEmpty && substitution !is GoSelfRecursiveSubstitution) return type
    val params = substitution.params
    // In a when, the first matching branch wins, so the light kinds listed before the
    // GoInterfaceType and GoFunctionType branches are handled by their own branches, and the
    // GoLightType branch only catches light types that no earlier branch matched.
    return when (type) {
      is GoSpecType -> GoInstantiatedSpecType.create(type, substitution, context)
      is GoStructType -> GoInstantiatedStructType.create(type, substitution, context)
      is GoMapType -> GoInstantiatedMapType.create(type, substitution, context)
      is GoLightType.LightSingleConstraintElemInterfaceType -> type
      is GoInterfaceType -> GoInstantiatedInterfaceType.create(type, substitution, context)
      is GoTypeParameter -> params[type.parent]?.type ?: type
      is GoLightType.LightFunctionType ->
        GoInstantiatedElement.calcSubstitution(type, params, context)?.let { GoLightType.LightFunctionType(type.generic as GoSignatureOwner, it) } ?: type
      is GoFunctionType -> GoInstantiatedElement.calcSubstitution(type, params, context)?.let { GoLightType.LightFunctionType(type, it) } ?: type
      is GoParType -> type.type?.let { create(it, substitution, context) } ?: type
      is GoPointerType -> wrap(type, substitution, context, ::GoInstantiatedPointerType)
      is GoArrayOrSliceType -> wrap(type, substitution, context, ::GoInstantiatedArrayOrSliceType)
      is GoChannelType -> wrap(type, substitution, context, ::GoInstantiatedChannelType)
      is GoLightType<*> -> type
      else -> instantiateReference(type, substitution, context)
    }
  }

  /**
   * Narrows the bindings to those the type refers to, wraps the bare type one level down, and
   * keeps a fully unwrapped context.
   */
  private fun <T : GoType> wrap(type: T, substitution: GoSubstitution, context: PsiElement,
                                create: (T, GoSubstitution, PsiElement) -> GoType): GoType {
    val newSubstitution = GoInstantiatedElement.calcSubstitution(type, substitution.params, context) ?: return type
    return create(GoInstantiatedElement.unwrapInstantiatedElement(type), newSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
  }

  /** A type name: a type parameter becomes its argument, a generic type List[T] the instantiated List[int]. */
  private fun instantiateReference(type: GoType, substitution: GoSubstitution, context: PsiElement): GoType {
    // A type with no type name, such as a literal type not listed above, stays as it is.
    val reference = type.typeReferenceExpression ?: return type
    // A reference that the substitution has already bound gives its argument without resolving it
    // again.
    substitution.references[reference]?.let { return it.type }
    val target = reference.resolve()
    // A type parameter without a binding stays itself.
    if (target is GoTypeParamDefinition) return substitution.params[target]?.type ?: type
    // Only a name with type arguments that resolves to a type declaration, like List[T], is
    // wrapped; a plain name such as int is returned as it is.
    if (type.typeArguments == null || target !is GoTypeSpec) return type
    return wrap(type, substitution, context, ::GoInstantiatedTypeName)
  }
}

class GoInstantiatedPointerType(generic: GoPointerType, substitution: GoSubstitution, context: PsiElement)
  : GoInstantiatedType<GoPointerType>(generic, substitution, context), GoPointerType {
  private val typeImpl by maybeInstantiated(generic.type)

  override fun getType(): GoType? = typeImpl

  /**
   * Built from the instantiated pointee, so *T with T bound to int reads as "*int".
   */
  override fun getPresentationText(): String = "*" + typeImpl?.presentationText
}

class GoInstantiatedArrayOrSliceType(generic: GoArrayOrSliceType, substitution: GoSubstitution, context: PsiElement)
  : GoInstantiatedType<GoArrayOrSliceType>(generic, substitution, context), GoArrayOrSliceType {
  private val typeImpl by maybeInstantiated(generic.type)

  override fun getType(): GoType? = typeImpl

  /**
   * The length expression is kept as written, so [4]T with T bound to int reads "[4]int", and a
   * slice, which has no expression, reads "[]int".
   */
  override fun getPresentationText(): String =
    "[" + (PsiTreeUtil.getChildOfType(generic, GoExpression::class.java)?.text ?: "") + "]" + typeImpl?.presentationText

  /**
   * Length and whether this is an array do not depend on the bindings, so the generic type answers
   * them.
   */
  override fun getLength(): Int = generic.length

  override fun isArray(): Boolean = generic.isArray
}

class GoInstantiatedChannelType(generic: GoChannelType, substitution: GoSubstitution, context: PsiElement)
  : GoInstantiatedType<GoChannelType>(generic, substitution, context), GoChannelType {
  private val typeImpl by maybeInstantiated(generic.type)

  override fun getType(): GoType? = typeImpl

  override fun getDirection(): GoPsiImplUtil.ChannelDirection = generic.direction

  override fun getChan(): PsiElement? = generic.chan

  /**
   * The text before the element type keeps the direction, so <-chan T with T bound to int reads
   * "<-chan int".
   */
  override fun getPresentationText(): String = generic.text.substringBefore(generic.type?.text ?: "") + typeImpl?.presentationText
}

/** A generic type name with type arguments, List[T] seen as List[int]. */
class GoInstantiatedTypeName(generic: GoType, substitution: GoSubstitution, context: PsiElement)
  : GoInstantiatedType<GoType>(generic, substitution, context) {
  /**
   * The written name followed by the type arguments GoPsiImplUtil gives for this wrapper, so
   * List[T] with T bound to int reads "List[int]".
   */
  override fun getPresentationText(): String =
    generic.typeReferenceExpression?.text + GoPsiImplUtil.getTypeArguments(this).joinToString(", ", "[", "]") { it.presentationText }
}
