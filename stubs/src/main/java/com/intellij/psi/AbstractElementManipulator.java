// Stand-in for the IDE platform: the base of element manipulators.
package com.intellij.psi;

public abstract class AbstractElementManipulator<T extends PsiElement> implements ElementManipulator<T> {
}
