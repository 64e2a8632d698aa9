package com.selradex.psi.impl

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoConstraintElem
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoSignature
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeList
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

/**
 * A type with no node of its own, such as the type of an untyped constant or of &x; it stands at the element it
 * comes from.
 */
abstract class GoLightType<E : PsiElement>(protected val element: E) : GoType, PsiElement by element {
  override fun getText(): String = presentationText

  override fun getTypeArguments(): GoTypeArguments? = null

  override fun getTypeReferenceExpression(): GoTypeReferenceExpression? = null

  override fun getUnderlyingType(state: ResolveState?): GoType = this

  override fun resolve(state: ResolveState?): PsiElement? = null

  override fun toInstantiated(): GoInstantiatedElement = GoInstantiatedElement.notInstantiated(this)

  override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass && (other as GoLightType<*>).element == element

  override fun hashCode(): Int = element.hashCode()

  override fun toString(): String = "${javaClass.simpleName}($presentationText)"

  enum class UntypedKind(val defaultTypeName: String?) {
    BOOL("bool"), STRING("string"), NIL(null), INT("int"), RUNE("rune"), FLOAT("float64"), COMPLEX("complex128")
  }

  /** The type of a call that has no results. */
  class LightVoidType(element: PsiElement) : GoLightType<PsiElement>(element) {
    override fun getPresentationText(): String = "void"
  }

  /** The type of an untyped constant, 1 or "a" or a == b, which becomes its default type where a type is needed. */
  class LightUntypedType(element: PsiElement, val kind: UntypedKind) : GoLightType<PsiElement>(element) {
    val defaultType: GoType?
      get() = kind.defaultTypeName?.let { GoPsiImplUtil.getBuiltinType(it, element) }

    override fun getPresentationText(): String = "untyped " + kind.name.lowercase()

    override fun equals(other: Any?): Boolean = other is LightUntypedType && other.kind == kind

    override fun hashCode(): Int = kind.hashCode()
  }

  class LightPointerType(type: GoType) : GoLightType<GoType>(type), GoPointerType {
    override fun getType(): GoType = element

    override fun getPresentationText(): String = "*" + element.presentationText
  }

  companion object {
    /** The pointer *T; to an instantiated type, List[int], the pointer to the generic type seen through its substitution. */
    @JvmStatic
    fun pointerTo(type: GoType): GoType =
      if (type is GoInstantiatedType<*>) GoInstantiatedTypeFactory.create(LightPointerType(type.generic), type.substitution, type.instantiationContext)
      else LightPointerType(type)
  }

  /** The slice []T of a variadic parameter ...T, or of a slice of an array. */
  class LightSliceType(type: GoType) : GoLightType<GoType>(type), GoArrayOrSliceType {
    override fun getType(): GoType = element

    override fun getPresentationText(): String = "[]" + element.presentationText

    override fun getLength(): Int = -1

    override fun isArray(): Boolean = false
  }

  /** The type of a function, method or function literal, or a function type seen through a substitution. */
  class LightFunctionType @JvmOverloads constructor(owner: GoSignatureOwner, override val substitution: GoSubstitution = GoSubstitution.EMPTY)
    : GoLightType<GoSignatureOwner>(owner), GoFunctionType, GoInstantiatedElement {
    override val generic: PsiElement
      get() = element

    override fun getSignature(): GoSignature? = element.signature

    override fun toInstantiated(): GoInstantiatedElement = this

    override fun getPresentationText(): String {
      val signature = signature ?: return "func()"
      val parameters = GoPsiImplUtil.getParameterTypes(signature).map { it?.let { type -> instantiate(type).presentationText } ?: "?" }
      val variadic = signature.parameters?.parameterDeclarationList?.lastOrNull()?.isVariadic == true
      val results = GoPsiImplUtil.getResultTypes(signature).map { it?.let { type -> instantiate(type).presentationText } ?: "?" }
      val parametersText = parameters.mapIndexed { i, p -> if (variadic && i == parameters.lastIndex) "...$p" else p }.joinToString(", ")
      return "func($parametersText)" + when (results.size) {
        0 -> ""
        1 -> " " + results[0]
        else -> results.joinToString(", ", " (", ")")
      }
    }

    fun instantiate(type: GoType): GoType = GoInstantiatedTypeFactory.create(type, substitution, element)

    override fun equals(other: Any?): Boolean = other is LightFunctionType && other.element == element && other.substitution == substitution

    override fun hashCode(): Int = element.hashCode() * 31 + substitution.hashCode()
  }

  /** The implicit interface of a constraint written without interface, as in [T ~int | ~string]. */
  class LightSingleConstraintElemInterfaceType(elem: GoConstraintElem) : GoLightType<GoConstraintElem>(elem), GoInterfaceType {
    override fun getConstraintElemList(): List<GoConstraintElem> = listOf(element)

    override fun getMethodSpecList(): List<GoMethodSpec> = emptyList()

    override fun getLbrace(): PsiElement? = null

    override fun getRbrace(): PsiElement? = null

    override fun getInterface(): PsiElement = element

    override fun getMethods(): List<GoMethodSpec> = emptyList()

    override fun getBaseTypesReferences(): List<GoTypeReferenceExpression> = emptyList()

    override fun getAllMethods(): List<GoMethodSpec> = emptyList()

    override fun getAllMethods(context: PsiElement?): List<GoMethodSpec> = emptyList()

    override fun getPresentationText(): String = "interface{ ${element.text} }"
  }

  /** The results of a function with several results, or of a call of one. */
  class LightTypeList(element: PsiElement, private val types: List<GoType>) : GoLightType<PsiElement>(element), GoTypeList {
    override fun getTypeList(): List<GoType> = types

    override fun getPresentationText(): String = types.joinToString(", ", "(", ")") { it.presentationText }
  }
}

/** A type of C code, reached through import "C"; its members are not known. */
class GoCType(element: PsiElement) : GoLightType<PsiElement>(element) {
  override fun getPresentationText(): String = element.text
}
