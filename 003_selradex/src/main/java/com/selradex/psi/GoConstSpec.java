package com.selradex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface GoConstSpec extends GoVarOrConstSpec<GoConstDefinition> {
  @Nullable
  PsiElement getAssign();
}
