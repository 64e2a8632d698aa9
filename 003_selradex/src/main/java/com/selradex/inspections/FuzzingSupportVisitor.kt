/*
 * Reports each function declaration that the test finder treats as a fuzzing function as
 * unsupported, offering a fix that opens the SDK settings.
 */
package com.selradex.inspections

import com.selradex.execution.testing.GoTestFinder
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoVisitor
import com.selradex.quickfix.GoShowSdkConfigurableFix

class FuzzingSupportVisitor(private val holder: GoProblemsHolder) : GoVisitor() {
  override fun visitFunctionDeclaration(o: GoFunctionDeclaration) {
    super.visitFunctionDeclaration(o)
    if (GoTestFinder.isFuzzingFunction(o)) {
      holder.registerProblem(
        o,
        GoFuzzingSupportInspection.message("go.inspection.problem.fuzzing.is.not.supported"),
        GoShowSdkConfigurableFix())
    }
  }
}
