// Stand-in for the IDE platform: a problem found by an inspection (element, range in it, message, quick fixes).
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

public final class ProblemDescriptor {
  private final PsiElement myElement;
  private final TextRange myRangeInElement;
  private final String myDescription;
  private final LocalQuickFix[] myFixes;

  public ProblemDescriptor(PsiElement element, TextRange rangeInElement, String description, LocalQuickFix[] fixes) {
    myElement = element;
    myRangeInElement = rangeInElement;
    myDescription = description;
    myFixes = fixes;
  }

  public PsiElement getPsiElement() {
    return myElement;
  }

  /**
   * Here the start element is always the problem's own element. A platform descriptor can span a
   * start and an end element.
   */
  public PsiElement getStartElement() {
    return myElement;
  }

  public TextRange getTextRange() {
    return myRangeInElement.shiftRight(myElement.getTextRange().getStartOffset());
  }

  public String getDescriptionTemplate() {
    return myDescription;
  }

  public LocalQuickFix[] getFixes() {
    return myFixes;
  }
}
