package com.selradex.psi.impl;

import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class GoPsiUtil {
  private GoPsiUtil() {
  }

  private static final Pattern GO_BUILD_DIRECTIVE = Pattern.compile("//go:build(\\s.*)?", Pattern.DOTALL);
  private static final Pattern PLUS_BUILD_COMMENT = Pattern.compile("//\\s*\\+build(\\s.*)?", Pattern.DOTALL);

  /** A //go:build line. */
  public static boolean isGoBuildDirective(@NotNull PsiElement element) {
    return element instanceof PsiComment && GO_BUILD_DIRECTIVE.matcher(element.getText()).matches();
  }

  /** A // +build line. */
  public static boolean isBuildTagComment(@NotNull PsiElement element) {
    return element instanceof PsiComment && PLUS_BUILD_COMMENT.matcher(element.getText()).matches();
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
