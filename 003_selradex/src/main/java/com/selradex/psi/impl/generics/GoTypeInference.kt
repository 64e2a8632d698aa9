/*
 * Infers the type arguments of a generic function call by combining explicit type arguments,
 * unification of parameter types with argument types, and inference from the constraints' core
 * types. runFunctionCallTypeInference runs these passes in order: explicit arguments, typed
 * arguments, constraints, untyped constants, then constraints again. It returns early once every
 * type parameter has a binding. runConstraintTypeInference unifies type parameters with their core
 * terms, then substitutes the map into itself until it stops changing.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

/**
 * Upper bound on substitution rounds in runConstraintTypeInference; reaching it throws instead of
 * looping forever.
 */
private const val SUBSTITUTIONS_THRESHOLD = 1000

fun runFunctionCallTypeInference(
  typeParameters: List<GoTypeParamDefinition>,
  typeArguments: List<GoTypeArgument>,
  parameters: List<GoType?>,
  arguments: List<GoType?>,
  state: ResolveState?,
): GoTypeInferenceResult {
  val context = GoPsiImplUtil.getContextElement(state)
  if (typeParameters.isEmpty()) {
    return GoTypeInferenceResult(emptyMap(), true)
  }
  // A parameter/argument count mismatch ends inference at once with an empty, incomplete result.
  if (parameters.size != arguments.size) {
    return GoTypeInferenceResult(emptyMap(), false)
  }

  // zip binds explicit type arguments to the leading type parameters in order, so with three type
  // parameters and one argument only the first is bound.
  var substitution = (typeParameters zip typeArguments).toMap()
  if (typeParameters.size == typeArguments.size) return GoTypeInferenceResult(substitution, true)

  // should we use assignability instead of plain unification algorithm?
  val instantiatedParamTypes = parameters.map { param -> param?.let { GoInstantiatedTypeFactory.create(it, substitution, context ?: it) } }
  // Parameter types were instantiated with the explicit arguments, so unification only sees the
  // type parameters that are still free.
  val types = instantiatedParamTypes zip arguments
  val unifier = Unifier(typeParameters, substitution, false, false, state)
  // Only typed arguments whose parameter still mentions a free type parameter are unified here;
  // untyped constants wait for the later constant pass.
  val partiallyUnified = unifier.unify(types.filter { (parameterType, argumentType) ->
    // constants are treated separately
    argumentType != null && argumentType !is GoLightType.LightUntypedType && parameterType.isParametrized(typeParameters)
  })
  if (partiallyUnified != null && partiallyUnified.size == typeParameters.size) {
    return GoTypeInferenceResult(partiallyUnified, true)
  }
  // A failed unification (null) is not fatal here; inference carries on from an empty map.
  substitution = partiallyUnified ?: emptyMap()

  // TODO: should we convert untyped constants in generic functions?
  val passConstraint = runConstraintTypeInference(typeParameters, substitution, state)
    ?: return GoTypeInferenceResult(substitution, false)
  if (passConstraint.size == typeParameters.size) return GoTypeInferenceResult(passConstraint, true)
  substitution = passConstraint

  // For each untyped constant whose parameter is exactly a still-unbound type parameter, the
  // constant's default type becomes the argument to unify.
  val constants = types.mapNotNull { (parameterType, argumentType) ->
    if (argumentType !is GoLightType.LightUntypedType) return@mapNotNull null
    val param = parameterType.resolveTypeParamReference(context) ?: return@mapNotNull null
    if (substitution[param] == null) parameterType to argumentType.defaultType else null
  }
  val partiallyUnifiedConstants = unifier.unify(constants) ?: return GoTypeInferenceResult(substitution, false)
  if (partiallyUnifiedConstants.size == typeParameters.size) return GoTypeInferenceResult(partiallyUnifiedConstants, true)
  substitution = partiallyUnifiedConstants

  val passConst2constraint = runConstraintTypeInference(typeParameters, substitution, state)
    ?: return GoTypeInferenceResult(substitution, false)
  if (passConst2constraint.size == typeParameters.size) return GoTypeInferenceResult(passConst2constraint, true)
  // If the final constraint pass is still incomplete, the substitution from before that pass is
  // returned, marked incomplete.
  return GoTypeInferenceResult(substitution, false)
}

private fun runConstraintTypeInference(
  typeParameters: List<GoTypeParamDefinition>,
  inferred: Map<GoTypeParamDefinition, GoTypeArgument>,
  state: ResolveState?,
): Map<GoTypeParamDefinition, GoTypeArgument>? {
  val types = mutableListOf<Pair<GoType, GoType>>()
  // Copied so that underlying-type replacements below don't alter the caller's inferred map.
  val knownTypes = HashMap(inferred)
  for (typeParam in typeParameters) {
    val type = typeParam.typeParameter
    val term = type.coreTerm(state) ?: continue
    val arg = knownTypes[typeParam]
    if (arg != null) {
      // With a tilde constraint, a known concrete argument is unified through its underlying type,
      // so a named type over []int can match ~[]int.
      if (term.hasTilde && !GoTypeUtil.isTypeParameter(arg.type, GoPsiImplUtil.getContextElement(state))) {
        knownTypes[typeParam] = GoTypeArgument.Type(arg.type.getUnderlyingType(state))
      }
      types += typeParam.typeParameter to term.type
    }
    else if (term.single && !term.hasTilde) {
      types += typeParam.typeParameter to term.type
    }
  }
  val unifier = Unifier(typeParameters, knownTypes, true, false, state)
  val coreTypesUnified = unifier.unify(types) ?: return null

  // infer type parameters to obtain complete substitution
  // search all type parameters usages in types and update them until convergence
  val unified = HashMap(coreTypesUnified)
  // Original inferred arguments overwrite the core-type results, undoing the underlying-type
  // replacements in the returned map.
  unified.putAll(inferred)
  val instantiated = hashMapOf<GoTypeParamDefinition, GoTypeArgument>()
  var iterationCount = 0
  val context = GoPsiImplUtil.getContextElement(state)
  // Each round rewrites every argument using the current map, e.g. T=[]E and E=int gives T=[]int
  // in round one; round two changes nothing and stops.
  while (true) {
    iterationCount += 1
    unified.putAll(instantiated)
    instantiated.clear()
    for ((typeParameter, typeArgument) in unified) {
      val instantiatedType = GoInstantiatedTypeFactory.create(typeArgument.type, unified, typeArgument.type)
      if (!GoTypeUtil.identical(instantiatedType, typeArgument.type, context)) {
        instantiated[typeParameter] = GoTypeArgument.Type(instantiatedType)
      }
    }
    if (instantiated.isEmpty() || iterationCount >= SUBSTITUTIONS_THRESHOLD) break
  }

  if (iterationCount == SUBSTITUTIONS_THRESHOLD) {
    throw IllegalStateException("Too many substitutions during constraint type inference are detected (possible infinite loop)")
  }
  // Entries still mentioning a free type parameter are dropped, so the result may bind fewer
  // parameters than exist.
  return unified.filter { !it.value.type.isParametrized(typeParameters) }
}

/**
 * True when a reference in the type resolves to one of the given type parameters and its own
 * substitution does not cover that reference; null types give false.
 */
private fun GoType?.isParametrized(typeParameters: List<GoTypeParamDefinition>): Boolean {
  val instantiated = this?.toInstantiated() ?: return false
  return instantiated.generic.traverseSafe().any {
    it is GoTypeReferenceExpression && it !in instantiated.substitution && it.resolve() in typeParameters
  }
}

private fun GoType?.resolveTypeParamReference(context: PsiElement?): GoTypeParamDefinition? {
  return GoTypeUtil.resolveNamedType(this, context) as? GoTypeParamDefinition
}

/**
 * A type set of exactly one term yields that term with single set; otherwise the core type with
 * single false; hasTilde reflects any term in the set.
 */
internal fun GoTypeParameter.coreTerm(state: ResolveState?): CoreTerm? {
  val constraintInterface: GoType = getUnderlyingType(state)

  val typeSet = constraintInterface.computeTypeSet(state)
  val hasTilde = (typeSet as? GoTypeSet.Terms)?.terms.orEmpty().any {
    it.constraintTerm?.hasTilde() ?: false
  }
  if (typeSet is GoTypeSet.Terms) {
    val singleTermType = typeSet.terms.singleOrNull()?.type
    if (singleTermType != null) return CoreTerm(singleTermType, hasTilde, true)
  }

  return GoTypeUtil.getCoreType(this, state)?.let { CoreTerm(it, hasTilde, false) }
}

/**
 * A type spec counts when it is named "error" or its spec type is not a basic type.
 */
internal fun isUserDefinedNamedType(t: GoNamedElement?, context: PsiElement?) =
  t is GoTypeSpec && ("error" == t.name || !GoTypeUtil.isBasicType(t.specType.type, context))

internal fun hasName(t: GoNamedElement?) = t is GoTypeSpec || t is GoTypeParamDefinition
