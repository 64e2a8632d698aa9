/*
 * Reports errors about instantiating generic types. It flags references to generic types used
 * without type arguments, receiver type names that resolve to a type parameter, and type argument
 * counts that differ from the declared type parameter count. Call expressions and explicit type
 * argument lists both go through checkTypeArgumentsCount, which resolves the target to a
 * GoTypeSpec and compares counts. The two small helpers link a type reference and its type
 * arguments through the parent they share (GoType, GoCompositeLit or GoMethodSpec). All errors go
 * to myHolder, inherited from GoSpecCheckerBase.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeLit
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoResolvable
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.quickfix.GoDeleteQuickFix
import com.selradex.quickfix.GoReplaceExpressionQuickFix
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoInstantiationSpecChecker(holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {
  public override fun visitTypeReferenceExpression(o: GoTypeReferenceExpression) {
    super.visitTypeReferenceExpression(o)

    // Reports only when the reference resolves to a type spec that declares type parameters and
    // its parent carries no type arguments. The return after reporting skips the receiver check,
    // so one reference never gets both errors.
    run withoutTypeArguments@{
      val typeParams = getTypeParameters(o)
      if (typeParams == null) return@withoutTypeArguments
      if (getTypeArguments(o) != null) return@withoutTypeArguments
      myHolder.newErrorAnnotation(o, GoInspectionMessageWithI18n.message("go.error.annotator.use.of.generic.type.without.instantiation"))
        .withFix(GoAddSquareBracketsQuickFix(o))
        .create()
      return
    }

    // A receiver type name that resolves to a type parameter definition shadows a type, so it is
    // reported with its own text in the message.
    if (GoPsiImplUtil.isReceiverTypeReferenceExpression(o) &&
        o.resolve() is GoTypeParamDefinition
    ) {
      myHolder.newErrorAnnotation(
        o,
        GoInspectionMessageWithI18n.message("go.error.annotator.shadowed.receiver.is.not.a.generic.type", o.text),
      ).create()
     return
    }
  }

  public override fun visitCallExpr(callExpr: GoCallExpr) {
    super.visitCallExpr(callExpr)
    run {
      // The type arguments come from the call's resolved type and may be null, which the count
      // check treats as zero arguments.
      val typeArguments = callExpr.getGoType(ResolveState.initial())?.typeArguments
      val expression = callExpr.expression
      checkTypeArgumentsCount(typeArguments, expression)
    }
  }

  public override fun visitTypeArguments(typeArguments: GoTypeArguments) {
    super.visitTypeArguments(typeArguments)
    // The list itself is highlighted here, while calls highlight the callee expression.
    checkTypeArgumentsCount(typeArguments, typeArguments)
  }

  private fun checkTypeArgumentsCount(typeArguments: GoTypeArguments?, elementToHighlight: PsiElement) {
    val typeReferenceExpression = getTypeReferenceExpression(typeArguments)
    // Prefers the type reference that shares the arguments' parent. Otherwise it falls back to the
    // highlighted element when that element is resolvable, and stops when neither is.
    val resolvable = typeReferenceExpression as? GoResolvable ?: elementToHighlight as? GoResolvable ?: return

    val typeSpec = resolvable.resolve() as? GoTypeSpec ?: return
    val typeParametersRaw = typeSpec.specType.typeParameters
    // A spec with no type parameter list counts as expecting 0 arguments.
    val expectedTypeParamCount = typeParametersRaw?.let { getTypeParametersCount(it) } ?: 0
    val typeArgumentsCount = typeArguments?.types?.size ?: 0

    // For "type List[T any]", the reference "List[]" has 0 arguments against 1 parameter, so this
    // branch reports the empty list.
    if (typeArgumentsCount == 0 && expectedTypeParamCount > 0) {
      myHolder.newErrorAnnotation(
        elementToHighlight,
        GoInspectionMessageWithI18n.message("go.error.annotator.list.of.type.arguments.must.not.be.empty"),
      ).create()
    }
    else if (typeArguments != null && expectedTypeParamCount == 0) {
      // Arguments are present but the target is not generic. The delete fix depends on the
      // element: index expressions get their own replacement fix, and everything else gets the
      // generic delete-type-arguments fix.
      val message = GoInspectionMessageWithI18n.message("go.error.annotator.is.not.a.generic.type", resolvable.text)

      withQuickFix(
        myHolder.newErrorAnnotation(elementToHighlight, message),
        if (elementToHighlight is GoIndexOrSliceExpr)
          GoReplaceExpressionQuickFix.getDeleteTypeArgumentsInGoIndexOrSliceExpr(elementToHighlight)
        else
          GoDeleteQuickFix.Fixes.DELETE_TYPE_ARGUMENTS_FIX,
        elementToHighlight, message).create()
    } else if (typeArgumentsCount != expectedTypeParamCount) {
      // For "type Pair[K, V any]", the reference "Pair[int]" gives 1 argument against 2
      // parameters, so the message carries 1 and 2.
      myHolder.newErrorAnnotation(
        elementToHighlight,
        GoInspectionMessageWithI18n.message("go.error.annotator.got.n.arguments.but.m.type.parameters",
                                                  typeArgumentsCount, expectedTypeParamCount),
      ).create()
    }
  }

  private fun getTypeParameters(o: GoTypeReferenceExpression): GoTypeParameters? {
    val typeSpec = o.resolve() as? GoTypeSpec
    return typeSpec?.specType?.typeParameters
  }

  /**
   * Only these three parent kinds are recognised, and any other parent yields null. Null means "no
   * arguments" for the missing-instantiation check.
   */
  private fun getTypeArguments(o: GoTypeReferenceExpression): GoTypeArguments? {
    val parent = o.parent
    return when (parent) {
      is GoType -> parent.typeArguments
      is GoCompositeLit -> parent.typeArguments
      is GoMethodSpec -> parent.typeArguments
      else -> null
    }
  }

  private fun getTypeReferenceExpression(o: GoTypeArguments?): GoTypeReferenceExpression? {
    val parent = o?.parent
    return when (parent) {
      is GoType -> parent.typeReferenceExpression
      is GoCompositeLit -> parent.typeReferenceExpression
      is GoMethodSpec -> parent.typeReferenceExpression
      else -> null
    }
  }

  /**
   * Counts names across all declarations. "[K, V comparable, E any]" gives 2 + 1 = 3.
   */
  private fun getTypeParametersCount(typeParameters: GoTypeParameters): Int =
    typeParameters.typeParameterDeclarationList.sumOf { it.typeParamDefinitionList.size }
}
