// Stand-in for the IDE platform: a node the parser marked with a syntax error.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
