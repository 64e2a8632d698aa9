// Stand-in for the IDE platform: the stub (light, indexable copy) of a PSI element.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface StubElement<T extends PsiElement> {
  List<StubElement<?>> getChildrenStubs();
}
