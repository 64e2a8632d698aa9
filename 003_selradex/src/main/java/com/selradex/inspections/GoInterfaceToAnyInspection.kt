/*
 * Reports empty interface types such as interface{} and offers a quick fix that changes the type
 * to any.
 */
package com.selradex.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoType
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.quickfix.GoChangeTypeQuickFix
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.intellij.codeInspection.LocalInspectionToolSession

internal class GoInterfaceToAnyInspection: GoInspectionBase() {
  override fun buildGoVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): GoVisitor {
    // Any answer other than a definite YES, including an unknown SDK version, yields an empty
    // visitor, so nothing is reported where any might not compile.
    if (GoSdkUtil.featureSupported(session.file,
                                   false,
                                   GoSdkVersion::supportsGenerics) != GoSdkUtil.FeatureSupported.YES) return GoVisitor()
    return object : GoVisitor() {
      override fun visitType(o: GoType) {
        super.visitType(o)
        // Only interface types with no members qualify; super.visitType still runs first so nested
        // types are visited.
        if (o is GoInterfaceType && GoTypeUtil.isEmptyInterface(o)) {
          holder.registerProblem(o,
                                 GoInspectionBase.message("go.inspection.problem.empty.interface.usage"),
                                 GoChangeTypeQuickFix(o, "any")
          )
        }
      }
    }
  }

}
