/*
 * Checks generics syntax against the SDK version of the file and against where type parameters may
 * appear. checkTypeParametersEnabled is the shared gate. When generics are unsupported, it reports
 * an error with either an SDK-settings fix or a fix that sets the Go version to 1.18, and it
 * returns false in both cases. Type parameter lists are also rejected on methods and function
 * literals, empty lists are rejected on functions, and declarations without a constraint are
 * flagged.
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolder
import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.psi.GoConstraintElem
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoSignature
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeParameterDeclaration
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.quickfix.GoDeleteQuickFix
import com.selradex.quickfix.GoDeleteRangeQuickFix
import com.selradex.quickfix.GoShowSdkConfigurableFix
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.selradex.vgo.mod.quickfix.VgoAddOrUpdateGoVersionFix
import com.intellij.psi.PsiElement
import com.intellij.util.ObjectUtils

class GoTypeParametersSpecChecker(holder: GoAnnotationHolder) : GoSpecCheckerBase(holder) {
  override fun visitTypeArguments(o: GoTypeArguments) {
    if (!checkTypeParametersEnabled(o)) {
      return
    }
  }

  override fun visitConstraintElem(o: GoConstraintElem) {
    // Constraints inside a type parameter declaration are skipped here. Their enclosing type
    // parameter list is already checked by visitTypeParameters.
    if (o.parent !is GoTypeParameterDeclaration) {
      checkTypeParametersEnabled(o)
    }
  }

  override fun visitTypeParameters(o: GoTypeParameters) {
    if (!checkTypeParametersEnabled(o)) {
      return
    }
    // The owner of the signature, which is null when the list does not sit in a signature. In that
    // case none of the branches below match and only the constraint check runs.
    val parent = ObjectUtils.tryCast(o.parent, GoSignature::class.java)?.parent

    if (parent is GoMethodDeclaration) {
      myHolder.newErrorAnnotation(
        o,
        GoInspectionMessageWithI18n.message("go.error.annotator.method.cannot.have.type.parameters")).withFix(
        GoDeleteRangeQuickFix(
          o,
          o,
          GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.type.parameters")))).create()
      // Returning here skips the missing-constraint check for methods and function literals. An
      // empty list on a function falls through, but the loop then has nothing to visit.
      return
    }
    else if (parent is GoFunctionLit) {
      val msg = GoInspectionMessageWithI18n.message("go.error.annotator.func.literal.cannot.have.type.parameters")
      withQuickFix(myHolder.newErrorAnnotation(o, msg), GoDeleteQuickFix.Fixes.DELETE_TYPE_PARAMETERS_FIX, o, msg).create()
      return
    }
    else if (parent is GoFunctionDeclaration && o.typeParameterDeclarationList.isEmpty()) {
      val msg = GoInspectionMessageWithI18n.message("go.error.annotator.list.of.type.parameters.must.not.be.empty")
      withQuickFix(myHolder.newErrorAnnotation(o, msg), GoDeleteQuickFix.Fixes.DELETE_TYPE_PARAMETERS_FIX, o, msg).create()
    }

    // Each declaration needs a constraint. For example, "[T]" with no constraint is reported on
    // that declaration.
    for (typeParamDecl in o.typeParameterDeclarationList) {
      if (typeParamDecl.constraintElem == null) {
        val constraintMsg = GoInspectionMessageWithI18n.message("go.error.annotator.type.constraint.is.missing")
        myHolder.newErrorAnnotation(typeParamDecl, constraintMsg).create()
      }
    }
  }

  override fun visitIndexOrSliceExpr(o: GoIndexOrSliceExpr) {
    // Only index expressions that GoPsiUtil resolves to a type argument are checked, and others
    // return at once.
    checkTypeParametersEnabled(GoPsiUtil.getTypeArgument(o) ?: return)
  }

  private fun checkTypeParametersEnabled(element: PsiElement): Boolean {
    val supportedByVersion = GoSdkUtil.featureSupported(element, false, GoSdkVersion::supportsGenerics)

    // NO and NEED_VERSION_UPDATE share a message but get different fixes: NO offers the SDK
    // settings, and NEED_VERSION_UPDATE offers raising the Go version to 1.18.
    if (supportedByVersion == GoSdkUtil.FeatureSupported.NO) {
      val errorMessage = GoInspectionMessageWithI18n.message("go.error.annotator.type.parameters.are.not.supported")
      withQuickFix(myHolder.newErrorAnnotation(element, errorMessage),
                   GoShowSdkConfigurableFix(),
                   element,
                   errorMessage).create()
      return false
    }
    if (supportedByVersion == GoSdkUtil.FeatureSupported.NEED_VERSION_UPDATE) {
      myHolder.newErrorAnnotation(
        element,
        GoInspectionMessageWithI18n.message("go.error.annotator.type.parameters.are.not.supported")
      ).withFix(VgoAddOrUpdateGoVersionFix(GoSdkVersion.GO_1_18)).create()
      return false
    }
    return true
  }
}
