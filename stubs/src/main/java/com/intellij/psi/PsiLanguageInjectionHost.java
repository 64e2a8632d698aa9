// Stand-in for the IDE platform: an element whose text can hold a fragment of another language.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
}
