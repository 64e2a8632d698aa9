// Stand-in for the IDE platform: a stub with its children, linked to its parent on creation.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

public abstract class StubBase<T extends PsiElement> implements StubElement<T> {
  private final List<StubElement<?>> myChildren = new ArrayList<>();

  protected StubBase(StubElement<?> parent, IStubElementType<?, ?> elementType) {
    if (parent instanceof StubBase) ((StubBase<?>)parent).myChildren.add(this);
  }

  @Override
  public List<StubElement<?>> getChildrenStubs() {
    return myChildren;
  }
}
