/*
 * Flags type parameters of Go function declarations that no reference search finds and marks them
 * like unused symbols. For each function, the visitor collects the non-blank type parameters that
 * have no reference in their use scope. It then asks
 * GoUnusedParameterInspection.parametersCanBeRemoved whether the function's parameters may be
 * removed. If they may not, each parameter gets a rename-to-blank fix; otherwise it is highlighted
 * with no fix attached. Both paths report through the one private registerProblem, so they share
 * the message and the highlight type.
 */
package com.selradex.inspections.unresolved

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameterDeclaration
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoVisitor
import com.selradex.quickfix.GoRenameToBlankQuickFix
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.progress.ProgressManager
import com.intellij.psi.PsiElement

class GoUnusedTypeParameterInspection : GoInspectionBase() {
  override fun buildGoVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): GoVisitor {
    return object : GoVisitor() {
      override fun visitFunctionDeclaration(function: GoFunctionDeclaration) {
        // Functions without a type parameter list are skipped before any reference search runs.
        val parameters = function.signature?.typeParameters ?: return
        val potentiallyUnusedParameters = findPotentiallyUnusedParameters(parameters)
        if (potentiallyUnusedParameters.isNullOrEmpty()) {
          return
        }
        // Passed to parametersCanBeRemoved; this lambda always answers false.
        val noChangeNeeded: () -> Boolean = {
          false
        }
        // When removal is not allowed, a rename to blank is offered instead of the delete-style
        // highlight.
        if (!GoUnusedParameterInspection.parametersCanBeRemoved(holder, function, noChangeNeeded)) {
          potentiallyUnusedParameters.forEach {
            registerProblemWithRename(it)
          }
        } else {
          potentiallyUnusedParameters.forEach {
            registerProblemWithDelete(it)
          }
        }
      }

      private fun findPotentiallyUnusedParameters(parameters: GoTypeParameters): List<GoTypeParamDefinition> {
        val potentiallyUnusedParameters = ArrayList<GoTypeParamDefinition>()
        for (parameterDeclaration in parameters.typeParameterDeclarationList) {
          for (parameter in parameterDeclaration.typeParamDefinitionList) {
            // Checked once per parameter, before each reference search, so a cancelled pass stops
            // here by the exception that checkCanceled throws.
            ProgressManager.checkCanceled()
            // Parameters for which isBlank is true are never reported.
            if (parameter.isBlank()) {
              continue
            }
            val search = GoReferencesSearch.search(parameter, parameter.useScope, true)
            // Only the first hit is needed, since a single reference anywhere in the use scope
            // keeps the parameter out of the list. For [T any, U any] where only T is used in the
            // body, the result is [U].
            if (search.findFirst() == null) {
              potentiallyUnusedParameters.add(parameter)
            }
          }
        }
        return potentiallyUnusedParameters
      }

      private fun registerProblemWithRename(parameter: GoTypeParamDefinition) {
        registerProblem(holder, parameter, GoRenameToBlankQuickFix(parameter))
      }

      private fun registerProblemWithDelete(parameter: GoTypeParamDefinition) {
        val parent = parameter.parent
        // highlight the whole declaration when it holds only this parameter
        val toHighlight =
          if (parent is GoTypeParameterDeclaration && parent.typeParamDefinitionList.size == 1) {
            parent
          } else {
            parameter
          }
        registerProblem(holder, toHighlight)
      }
    }
  }

  /**
   * Both the rename and the delete paths end here; in the delete path fixes is empty.
   */
  private fun registerProblem(holder: GoProblemsHolder, element: PsiElement, vararg fixes: LocalQuickFix) {
    holder.registerProblem(element, GoInspectionBase.message("go.inspection.unused.type.parameter.message", GoInspectionBase.REF),
                           ProblemHighlightType.LIKE_UNUSED_SYMBOL, *fixes)
  }
}
