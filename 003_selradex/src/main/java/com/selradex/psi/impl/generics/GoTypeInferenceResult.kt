package com.selradex.psi.impl.generics

import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoSignature
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.psi.ResolveState

/** The type arguments found for a generic call; ok when every type parameter got one. */
data class GoTypeInferenceResult(val substitution: Map<GoTypeParamDefinition, GoTypeArgument>, val ok: Boolean)

/**
 * Infers the type arguments of a call of a generic function: explicit ones, as in Map[int](s, f), come first, the
 * others are unified from the types of the arguments. Null when the signature has no type parameters.
 */
fun inferTypeArguments(call: GoCallExpr, signature: GoSignature, context: ResolveState?): GoTypeInferenceResult? {
  val typeParameters = GoPsiImplUtil.getTypeParamDefinitions(signature.typeParameters)
  if (typeParameters.isEmpty()) return null
  val explicit = GoPsiUtil.getExplicitTypeArguments(call.expression).map { it?.let { type -> GoTypeArgument.Type(type) } }
  // a type argument that names no type (unresolved, or a value) is not an inference failure
  if (explicit.any { it == null }) return null
  val arguments = call.argumentList?.expressionList.orEmpty()
  val declared = GoPsiImplUtil.getParameterTypes(signature)
  val variadic = signature.parameters?.parameterDeclarationList?.lastOrNull()?.isVariadic == true
  val spread = call.argumentList?.node?.findChildByType(com.selradex.GoTypes.TRIPLE_DOT) != null
  // the arguments of a variadic parameter each have its element type; a spread slice has the slice type
  val parameters: List<GoType?> = arguments.indices.map { i ->
    val parameter = declared.getOrNull(minOf(i, declared.lastIndex))
    when {
      !variadic || i < declared.lastIndex -> if (i < declared.size) parameter else null
      spread -> parameter?.let { GoLightType.LightSliceType(it) }
      else -> parameter
    }
  }
  if (!variadic && arguments.size != declared.size) return GoTypeInferenceResult(emptyMap(), false)
  return runFunctionCallTypeInference(typeParameters, explicit.filterNotNull(), parameters, arguments.map { it.getGoType(context) }, context)
}
