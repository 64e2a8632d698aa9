// Stand-in for the IDE platform: makes pointers to PSI elements (the element itself is kept).
package com.intellij.psi;

public final class SmartPointerManager {
  public static <E extends PsiElement> SmartPsiElementPointer<E> createPointer(E element) {
    return () -> element;
  }
}
