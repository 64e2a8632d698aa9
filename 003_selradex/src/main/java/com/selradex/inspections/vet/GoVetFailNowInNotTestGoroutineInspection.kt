/*
 * Reports testing fail and skip methods called under a go statement. The file must be a test file,
 * and the enclosing function must take a testing.T or testing.B parameter. The visitor walks the
 * calls under each go statement and matches them against FAIL_NOW_FUNCTIONS. It looks up the
 * non-fatal replacement in FAIL_NOW_FUNCTIONS_MAP and offers GoReplaceAndReturnFix only when a
 * name exists and the call stands as a statement. Skip methods map to an empty name, so they are
 * reported without any fix.
 */
package com.selradex.inspections.vet

import com.selradex.execution.testing.GoTestFinder
import com.selradex.inspections.core.GoCallableDescriptorSet
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoMethodDescriptor
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoGoStatement
import com.selradex.psi.GoLeftHandExprList
import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoPsiTreeUtil
import com.selradex.psi.GoStatement
import com.selradex.psi.GoVisitor
import com.selradex.util.GoStdlibUtil
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.util.PsiTreeUtil

class GoVetFailNowInNotTestGoroutineInspection : GoInspectionBase() {
  override fun buildGoVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): GoVisitor {
    return object : GoVisitor() {
      override fun visitGoStatement(goStatement: GoGoStatement) {
        super.visitGoStatement(goStatement)
        val goCall = goStatement.expression ?: return
        val containingFile = goCall.containingFile
        // Goroutines in non-test files are never reported, whatever they call.
        if (!GoTestFinder.isTestFile(containingFile)) {
          return
        }
        // Nearest enclosing function declaration; when there is none, the check below falls back
        // to false and nothing is reported.
        val containingFunction = PsiTreeUtil.getParentOfType(goCall, GoFunctionDeclaration::class.java)
        val takesTestingDotTAsParameter =
          containingFunction?.signature?.parameters?.definitionList?.any { isTestingTOrTestingB(it) } ?: false
        if (!takesTestingDotTAsParameter) {
          return
        }

        // Rooted at the goroutine's expression, so calls elsewhere in the function are not
        // inspected; subtrees matched by isIgnoredStatementChild are skipped.
        val traverser = GoPsiTreeUtil.goTraverser().withRoot(goCall)
        traverser
          .forceIgnore { isIgnoredStatementChild(it) }
          .traverse()
          .filter(GoCallExpr::class.java)
          .mapNotNull { call ->
            FAIL_NOW_FUNCTIONS.find(call, true)?.let { call to it }
          }
          .forEach { (call, descriptor) ->
            val fix = FAIL_NOW_FUNCTIONS_MAP[descriptor] as String
            // A call used on its own sits in a GoLeftHandExprList whose parent is a statement; a
            // call inside an argument or assignment right side gets no fix, because the fix needs
            // a statement to add the return after.
            val exprList = call.parent as? GoLeftHandExprList
            val isStatement = exprList?.parent is GoStatement
            // For Fatal the map gives Error, so the fix is offered; for SkipNow it gives an empty
            // name and the array stays empty.
            val fixes =
              if (fix.isNullOrEmpty() || !isStatement) {
                emptyArray()
              } else {
                arrayOf(GoReplaceAndReturnFix(fix))
              }

            holder.registerProblem(
              call,
              message("go.inspection.fail.now.called.from.non.test.goroutine"),
              *fixes
            )
          }
      }
    }
  }
}

// Fatal testing methods mapped to the non-fatal method offered as replacement; empty means no replacement
private val FAIL_NOW_FUNCTIONS_MAP =
  mapOf(GoMethodDescriptor.of("(*testing.common).FailNow") to "Fail",
        GoMethodDescriptor.of("(*testing.common).Fatal") to "Error",
        GoMethodDescriptor.of("(*testing.common).Fatalf") to "Errorf",
        GoMethodDescriptor.of("(*testing.common).Skip") to "",
        GoMethodDescriptor.of("(*testing.common).Skipf") to "",
        GoMethodDescriptor.of("(*testing.common).SkipNow") to "")
/**
 * Built from the map's keys, so every matched descriptor has a map entry for the lookup above.
 */
private val FAIL_NOW_FUNCTIONS = GoCallableDescriptorSet(FAIL_NOW_FUNCTIONS_MAP.keys)

/**
 * A parameter whose type cannot be resolved never counts as testing.T or testing.B.
 */
private fun isTestingTOrTestingB(param: GoParamDefinition): Boolean {
  val type = param.getGoType(null) ?: return false
  return GoStdlibUtil.isTestingT(type, param) || GoStdlibUtil.isTestingB(type, param)
}
