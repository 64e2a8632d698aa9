package com.selradex.psi;

import com.selradex.util.Value;
import com.intellij.psi.PsiLanguageInjectionHost;

import org.jetbrains.annotations.Nullable;

public interface GoStringLiteral extends GoExpression, PsiLanguageInjectionHost {
  /** The string the literal stands for, escapes decoded. */
  @Nullable
  Value<String> getValue();
}
