package com.selradex.inspections;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoSimpleStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Calls whose results are dropped: a call that is a statement of its own, or the call of a defer or go statement.
 */
public final class GoUnusedCallResultInspection {
  private GoUnusedCallResultInspection() {
  }

  public static boolean isCallWithUnusedResult(@NotNull GoCallExpr call) {
    PsiElement parent = call.getParent();
    if (parent instanceof GoLeftHandExprList) {
      return parent.getParent() instanceof GoSimpleStatement && PsiTreeUtil.getChildrenOfTypeAsList(parent, GoExpression.class).size() == 1;
    }
    return isInsideDeferOrGoStatement(call);
  }

  public static boolean isInsideDeferOrGoStatement(@NotNull GoCallExpr call) {
    return call.getParent() instanceof GoDeferStatement || call.getParent() instanceof GoGoStatement;
  }
}
