package com.selradex.psi.impl;

import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public final class GoPsiUtil {
  private GoPsiUtil() {
  }

  /**
   * The arguments of a call: its expressions, and the type that make and new take first.
   */
  @NotNull
  public static List<PsiElement> getArguments(@NotNull GoArgumentList argumentList) {
    List<PsiElement> arguments = new ArrayList<>();
    for (PsiElement child = argumentList.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof GoExpression || child instanceof GoType) arguments.add(child);
    }
    return arguments;
  }
}
