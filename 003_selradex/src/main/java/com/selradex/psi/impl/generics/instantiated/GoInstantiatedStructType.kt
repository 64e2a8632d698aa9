/*
 * Presents a struct type as seen under a type-parameter substitution: field declarations are
 * rewrapped through GoInstantiatedFieldDeclaration.create, brace and keyword tokens come from the
 * generic struct, and method and field lookups run through GoPsiImplUtil on the wrapper itself.
 * The companion create decides whether to wrap and with which substitution: the self-recursive
 * marker, a freshly computed one, or none, in which case the input is returned.
 * Already-instantiated input is unwrapped first, and the context passes through
 * unwrapInstantiationRecursively before being stored.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoStructType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedStructType private constructor(generic: GoStructType, substitution: GoSubstitution, instantiationContext: PsiElement)
  : GoInstantiatedType<GoStructType>(generic, substitution, instantiationContext), GoStructType {
  /**
   * Built by applying GoInstantiatedFieldDeclaration.create to each field declaration of the
   * generic struct, so callers get the substituted fields rather than the generic ones.
   */
  private val fieldDeclarationListImpl by instantiated(generic.fieldDeclarationList, GoInstantiatedFieldDeclaration.Companion::create)

  override fun getFieldDeclarationList(): List<GoFieldDeclaration> = fieldDeclarationListImpl

  override fun getLbrace(): PsiElement? = generic.lbrace

  override fun getRbrace(): PsiElement? = generic.rbrace

  override fun getStruct(): PsiElement = generic.struct

  /**
   * Passes this wrapper instead of generic, so the helper works on the instantiated struct and its
   * substituted fields.
   */
  override fun getAllMethods(): List<GoNamedSignatureOwner> = GoPsiImplUtil.getAllMethods(this)

  override fun getAllMethods(context: PsiElement?): List<GoNamedSignatureOwner> = GoPsiImplUtil.getAllMethods(this, context)

  override fun getFieldDefinitions(): List<GoNamedElement> = GoPsiImplUtil.getFieldDefinitions(this)

  companion object {
    fun create(type: GoStructType, substitution: GoSubstitution, context: PsiElement): GoStructType {
      // Marker case: no substitution is computed, and the struct is wrapped only when it refers to
      // the context's type parameters; a struct whose fields name none of them comes back as the
      // same object.
      if (substitution is GoSelfRecursiveSubstitution) {
        if (!GoInstantiatedElement.refersToTypeParameters(type, context)) {
          return type // non-generic element does not change under type substitution
        }

        val underlyingElement = if (type is GoInstantiatedElement) {
          val unwrappedGeneric = type.generic
          assert(unwrappedGeneric is GoStructType) {
            "Instantiated element is expected to wrap ${GoStructType::class.simpleName}" +
              ", but it wraps ${unwrappedGeneric::class.simpleName}"
          }
          unwrappedGeneric as GoStructType
        }
        else
          type

        return GoInstantiatedStructType(underlyingElement, GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
      }

      val newSubstitution = GoInstantiatedElement.calcSubstitution(type, substitution.params, context) ?: return type
      // A computed substitution can still be self-recursive; it is then replaced by the shared
      // marker, matching the branch above.
      if (GoInstantiatedElement.isSelfRecursiveInstantiation(newSubstitution)) {
        val underlyingElement = if (type is GoInstantiatedElement) {
          val unwrappedGeneric = type.generic
          assert(unwrappedGeneric is GoStructType) {
            "Instantiated element is expected to wrap ${GoStructType::class.simpleName}" +
              ", but it wraps ${unwrappedGeneric::class.simpleName}"
          }
          unwrappedGeneric as GoStructType
        }
        else
          type

        return GoInstantiatedStructType(underlyingElement, GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
      }

      // Unwrapping here means a struct already instantiated once is wrapped again around its
      // generic with the new substitution, rather than nested inside another wrapper.
      val underlyingElement = if (type is GoInstantiatedElement) {
        val unwrappedGeneric = type.generic
        assert(unwrappedGeneric is GoStructType) {
          "Instantiated element is expected to wrap ${GoStructType::class.simpleName}" +
            ", but it wraps ${unwrappedGeneric::class.simpleName}"
        }
        unwrappedGeneric as GoStructType
      }
      else
        type
      return GoInstantiatedStructType(underlyingElement, newSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
    }
  }
}
