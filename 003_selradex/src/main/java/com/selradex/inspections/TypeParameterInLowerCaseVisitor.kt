/*
 * Reports every named type parameter whose name contains a lowercase character and attaches a
 * quick fix to each one. visitTypeParameters collects the offenders with findParameterInLowerCase
 * and fetches all parameter names from the same list. It then picks an uppercase fix or a rename
 * fix for each parameter.
 */
package com.selradex.inspections

import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameterDeclaration
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoVisitor
import com.selradex.quickfix.GoRenameQuickFix
import com.selradex.quickfix.GoUppercaseTypeParameterQuickFix

import java.util.Locale

class TypeParameterInLowerCaseVisitor(private val holder: GoProblemsHolder) : GoVisitor() {

  override fun visitTypeParameters(o: GoTypeParameters) {
    super.visitTypeParameters(o)
    val typeParametersInLowerCase = findParameterInLowerCase(o)
    if (typeParametersInLowerCase.isEmpty()) return
    val typeParameterNamesList = GoTypeParameterInLowerCaseInspection.getTypeParametersNamesList(o)
    typeParametersInLowerCase.forEach {
      // Definitions without a name are skipped here, just as they are during collection.
      val parameterName = it.name ?: return@forEach
      // offer renaming when the upper-case name is already taken by another type parameter
      val quickFix = if (!typeParameterNamesList.contains(parameterName.uppercase(Locale.ROOT))) {
        // Example: for [k, V] the name k uppercases to K, which is free, so the uppercase fix is
        // offered; with [k, K] that name clashes and the rename fix is used.
        GoUppercaseTypeParameterQuickFix(it, parameterName)
      }
      else {
        GoRenameQuickFix(it)
      }
      holder.registerProblem(it,
                             GoTypeParameterInLowerCaseInspection.message("go.inspection.type.parameter.declared.in.lower.case.message",
                                                                          parameterName),
                             quickFix)
    }
  }

  private fun findParameterInLowerCase(parameters: GoTypeParameters): MutableList<GoTypeParamDefinition> {
    val typeParametersInLowerCase = mutableListOf<GoTypeParamDefinition>()
    for (parameterDeclaration: GoTypeParameterDeclaration in parameters.typeParameterDeclarationList) {
      for (goTypeParam: GoTypeParamDefinition in parameterDeclaration.typeParamDefinitionList) {
        val parameterName = goTypeParam.name ?: continue
        // One lowercase character anywhere is enough, so Tk and t are both reported while T and T1
        // are not; digits and underscores never trigger it.
        for (c in parameterName) {
          if (c.isLowerCase()) {
            typeParametersInLowerCase.add(goTypeParam)
            break
          }
        }
      }
    }
    return typeParametersInLowerCase
  }
}
