// Stand-in for the IDE platform: a reference from a range of its element.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class PsiReferenceBase<T extends PsiElement> implements PsiReference {
  protected final T myElement;
  private TextRange myRangeInElement;

  protected PsiReferenceBase(T element, TextRange rangeInElement) {
    myElement = element;
    myRangeInElement = rangeInElement;
  }

  protected PsiReferenceBase(T element) {
    this(element, null);
  }

  @Override
  public T getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    if (myRangeInElement == null) myRangeInElement = calculateDefaultRangeInElement();
    return myRangeInElement;
  }

  protected TextRange calculateDefaultRangeInElement() {
    // Spans the whole text, while the platform asks the element's manipulator, which can leave out
    // quotes.
    return new TextRange(0, myElement.getTextLength());
  }

  @Override
  public String getCanonicalText() {
    return getRangeInElement().substring(myElement.getText());
  }
}
