// Stand-in for the IDE platform: the base of PSI elements made either from a stub or from a tree node.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

public class StubBasedPsiElementBase<T extends StubElement<?>> extends ASTWrapperPsiElement implements StubBasedPsiElement<T> {
  private final T myStub;

  public StubBasedPsiElementBase(T stub, IStubElementType<?, ?> nodeType) {
    super(null);
    myStub = stub;
  }

  public StubBasedPsiElementBase(ASTNode node) {
    super(node);
    myStub = null;
  }

  public T getGreenStub() {
    return myStub;
  }

  @Override
  public T getStub() {
    return null;
  }

  protected <C> C notNullChild(C child) {
    if (child == null) throw new IllegalStateException("missing child in " + this);
    return child;
  }
}
