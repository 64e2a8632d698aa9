// Stand-in for the IDE platform: the PSI of a syntax error.
package com.intellij.psi.impl.source.tree;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;

public class PsiErrorElementImpl extends ASTWrapperPsiElement implements PsiErrorElement {
  public PsiErrorElementImpl(CompositeElement node) {
    super(node);
  }

  @Override
  public String getErrorDescription() {
    // Platform error elements are themselves nodes storing this description.
    return ((CompositeElement)getNode()).getErrorDescription();
  }

  @Override
  public void accept(PsiElementVisitor visitor) {
    visitor.visitErrorElement(this);
  }
}
