// Stand-in for the IDE platform: a WhiteSpace leaf of the tree.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
