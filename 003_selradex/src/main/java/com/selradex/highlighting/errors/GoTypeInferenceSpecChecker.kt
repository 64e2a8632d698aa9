/*
 * Flags calls to generic functions whose type arguments cannot be inferred. It resolves the callee
 * to a GoNamedSignatureOwner and skips non-generic signatures and calls that lack arguments. It
 * then runs inferTypeArguments in a context built on the call and reports the first type parameter
 * that is missing from the resulting substitution.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.inspections.GoInspectionUtil
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoSignature
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.generics.GoTypeInferenceResult
import com.selradex.psi.impl.generics.inferTypeArguments

class GoTypeInferenceSpecChecker(holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {
  public override fun visitCallExpr(callExpr: GoCallExpr) {
    super.visitCallExpr(callExpr)
    val signature = resolveSignature(callExpr)
    if (signature == null) {
      return
    }
    val typeParameters = signature.typeParameters
    if (typeParameters == null) {
      return
    }
    // Inference runs only when every argument is present, so an incomplete call does not get an
    // inference error on top of other errors.
    if (!GoInspectionUtil.areAllArgumentsSpecified(callExpr, signature, true)) {
      return
    }
    val contextElement = GoPsiImplUtil.createContextOnElement(callExpr)
    val result = inferTypeArguments(callExpr, signature, contextElement)
    // A null result means inference was not performed, and nothing is reported.
    if (result == null) {
      return
    }
    if (result.ok) {
      return
    }
    myHolder.newErrorAnnotation(callExpr, getCannotInferErrorMessage(typeParameters, result)).create()
  }

  private fun getCannotInferErrorMessage(
    typeParameters: GoTypeParameters,
    inferenceResult: GoTypeInferenceResult,
  ): GoInspectionMessageWithI18n {
    // Takes the earliest declared type parameter that has no substitution entry. For "[K, V any]"
    // with only K inferred, the message names V.
    val firstNotInferred = GoPsiImplUtil.getTypeParamDefinitions(typeParameters).first { typeParameter ->
      !inferenceResult.substitution.containsKey(typeParameter)
    }
    return GoInspectionMessageWithI18n.message("go.error.annotator.cannot.infer.types", firstNotInferred.name)
  }

  private fun resolveSignature(callExpr: GoCallExpr): GoSignature? {
    val potentialFunctionRef = GoPsiUtil.getCallReference(callExpr)
    if (potentialFunctionRef == null) {
      return null
    }
    val spec = potentialFunctionRef.resolve() as? GoNamedSignatureOwner ?: return null
    return spec.signature
  }
}
