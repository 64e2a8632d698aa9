// Stand-in for the IDE platform: the range of an element's value, from its registered manipulator.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.impl.source.resolve.reference.impl.CachingReference;

public final class ElementManipulators {
  public static <T extends PsiElement> TextRange getValueTextRange(T element) {
    ElementManipulator<T> manipulator = CachingReference.getManipulator(element);
    return manipulator != null ? manipulator.getRangeInElement(element) : new TextRange(0, element.getTextLength());
  }
}
