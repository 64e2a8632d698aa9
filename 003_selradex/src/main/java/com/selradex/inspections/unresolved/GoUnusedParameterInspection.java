package com.selradex.inspections.unresolved;

import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoReferencesSearch;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;

public final class GoUnusedParameterInspection {
  private GoUnusedParameterInspection() {
  }

  /**
   * Whether parameters of a function can be removed along with the arguments of its calls: not when the change is
   * not wanted, when the function is exported (callers outside the project stay unchanged), or when it is used as
   * a value rather than called.
   */
  public static boolean parametersCanBeRemoved(@NotNull GoProblemsHolder holder, @NotNull GoFunctionOrMethodDeclaration function,
                                               @NotNull BooleanSupplier noChangeNeeded) {
    String name = function.getName();
    if (noChangeNeeded.getAsBoolean() || name == null || Character.isUpperCase(name.charAt(0))) return false;
    for (PsiReference reference : GoReferencesSearch.search(function).findAll()) {
      PsiElement callee = reference.getElement();
      if (callee.getParent() instanceof GoIndexOrSliceExpr) callee = callee.getParent();
      if (!(callee.getParent() instanceof GoCallExpr) || ((GoCallExpr)callee.getParent()).getExpression() != callee) return false;
    }
    return true;
  }
}
