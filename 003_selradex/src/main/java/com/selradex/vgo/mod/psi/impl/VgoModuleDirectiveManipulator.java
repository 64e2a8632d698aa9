/*
 * Rewrites a module directive by splicing the new content into its current text, reparsing the
 * result through VgoElementFactory and putting the new directive in place of the old one.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;

import org.jetbrains.annotations.NotNull;

/**
 * Changes the module path of a module directive, quoting it when it needs quotes.
 */
public class VgoModuleDirectiveManipulator extends AbstractElementManipulator<VgoModuleDirective> {
  @Override
  public VgoModuleDirective handleContentChange(@NotNull VgoModuleDirective element, @NotNull TextRange range, String newContent) {
    // The range is relative to the element's text. Example: for module a/b with the range over a/b
    // and new content c d, the text becomes module "c d".
    String text = range.replace(element.getText(), VgoElementFactory.quoteModuleSpecIfNeeded(newContent));
    VgoModuleDirective directive = VgoElementFactory.createModuleDirective(element.getProject(), text);
    // If the text does not parse into a directive, the element comes back unchanged.
    return directive == null ? element : (VgoModuleDirective)element.replace(directive);
  }
}
