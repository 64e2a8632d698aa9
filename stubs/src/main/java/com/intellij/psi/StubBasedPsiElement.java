// Stand-in for the IDE platform: an element that may be backed by a stub instead of a tree node.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

public interface StubBasedPsiElement<Stub extends StubElement<?>> extends PsiElement {
  Stub getStub();
}
