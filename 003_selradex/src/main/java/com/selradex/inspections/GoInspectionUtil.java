package com.selradex.inspections;

import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoInspectionUtil {
  private GoInspectionUtil() {
  }

  /** The call an element is an argument of, parentheses around it skipped; null when it is not an argument. */
  @Nullable
  public static GoCallExpr findCallFromArgument(@NotNull PsiElement argument) {
    PsiElement list = GoPsiUtil.skipParens(argument).getParent();
    return list instanceof GoArgumentList && list.getParent() instanceof GoCallExpr ? (GoCallExpr)list.getParent() : null;
  }
}
