// Stand-in for the IDE platform: a Comment leaf of the tree.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
}
