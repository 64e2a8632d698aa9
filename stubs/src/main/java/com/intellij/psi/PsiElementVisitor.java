// Stand-in for the IDE platform: a visitor of PSI elements.
package com.intellij.psi;

public abstract class PsiElementVisitor {
  public static final PsiElementVisitor EMPTY_VISITOR = new PsiElementVisitor() {
  };

  public void visitElement(PsiElement element) {
  }

  public void visitFile(PsiFile file) {
    visitElement(file);
  }

  public void visitComment(PsiComment comment) {
    visitElement(comment);
  }

  public void visitWhiteSpace(PsiWhiteSpace space) {
    visitElement(space);
  }

  public void visitErrorElement(PsiErrorElement element) {
    visitElement(element);
  }
}
