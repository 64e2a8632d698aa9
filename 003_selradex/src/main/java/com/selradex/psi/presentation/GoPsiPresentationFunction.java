package com.selradex.psi.presentation;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

/**
 * How GoPsiPresentationBuilder shows the elements it does not expand: a named type by its name, a named element by its
 * name, anything else by its text.
 */
public class GoPsiPresentationFunction implements Function<PsiElement, String> {
  @Override
  public String fun(@NotNull PsiElement element) {
    if (element instanceof GoSpecType && element.getParent() instanceof GoNamedElement) return ((GoNamedElement)element.getParent()).getName();
    if (element instanceof GoNamedElement) return ((GoNamedElement)element).getName();
    return element instanceof GoType ? ((GoType)element).getPresentationText() : element.getText();
  }
}
