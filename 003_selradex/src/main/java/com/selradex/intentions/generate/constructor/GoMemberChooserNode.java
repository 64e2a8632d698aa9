/*
 * Wraps one named Go element so the member chooser can list it; the element is fixed at
 * construction and returned unchanged.
 */
package com.selradex.intentions.generate.constructor;

import com.selradex.psi.GoNamedElement;

import org.jetbrains.annotations.NotNull;

/**
 * A member offered in the member chooser.
 */
public final class GoMemberChooserNode {
  private final GoNamedElement myElement;

  public GoMemberChooserNode(@NotNull GoNamedElement element) {
    myElement = element;
  }

  @NotNull
  public GoNamedElement getPsiElement() {
    return myElement;
  }
}
