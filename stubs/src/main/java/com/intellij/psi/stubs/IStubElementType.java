// Stand-in for the IDE platform: the type of a node that has a stub.
package com.intellij.psi.stubs;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

public abstract class IStubElementType<StubT extends StubElement<?>, PsiT extends PsiElement> extends IElementType {
  protected IStubElementType(String debugName, Language language) {
    super(debugName, language);
  }

  public abstract StubT createStub(PsiT psi, StubElement<?> parentStub);
}
