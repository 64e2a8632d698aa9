// Stand-in for the IDE platform: a lookup element with a sorting priority.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

/**
 * Forwards only the lookup string and type text to the wrapped element, unlike the platform's
 * class, which also delegates rendering and insertion.
 */
public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final double myPriority;

  private PrioritizedLookupElement(T delegate, double priority) {
    myDelegate = delegate;
    myPriority = priority;
  }

  public static <T extends LookupElement> LookupElement withPriority(T element, double priority) {
    return new PrioritizedLookupElement<>(element, priority);
  }

  public double getPriority() {
    return myPriority;
  }

  @Override
  public String getLookupString() {
    return myDelegate.getLookupString();
  }

  @Override
  public String getTypeText() {
    return myDelegate.getTypeText();
  }
}
