package com.selradex.psi;

import com.intellij.psi.PsiLanguageInjectionHost;

public interface GoStringLiteral extends GoExpression, PsiLanguageInjectionHost {
}
