package com.selradex.psi.impl;

import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public final class GoTypeUtil {
  private GoTypeUtil() {
  }

  /** An interface type with no methods and no embedded elements, {@code interface{}}. */
  public static boolean isEmptyInterface(@Nullable GoType type) {
    return type instanceof GoInterfaceType && PsiTreeUtil.getChildOfType(type, GoCompositeElement.class) == null;
  }
}
