// Stand-in for the IDE platform: the stub (light, indexable copy) of a PSI element.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public interface StubElement<T extends PsiElement> {
}
