/*
 * Collects the names already declared where an element is, so new names can avoid them. A scope
 * walk up from the element gathers every named element it reports, then the top-level definitions
 * of each file in the element's package are added. The set keeps insertion order and holds each
 * name once.
 */
package com.selradex.refactor;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoScopeProcessor;
import com.selradex.psi.impl.ResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Names for new declarations.
 */
public final class GoNameSuggestionProvider {
  private GoNameSuggestionProvider() {
  }

  /** The names declared where the element is: the local names in scope there, and the package-level names of its package. */
  @NotNull
  public static Set<String> getNamesInContext(@Nullable PsiElement context) {
    Set<String> names = new LinkedHashSet<>();
    // No context means no names to avoid: the set is empty.
    if (context == null) return names;
    ResolveUtil.treeWalkUp(context, new GoScopeProcessor() {
      @Override
      public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
        if (element instanceof GoNamedElement && ((GoNamedElement)element).getName() != null) names.add(((GoNamedElement)element).getName());
        // Returning true keeps the walk going, so every enclosing scope is visited.
        return true;
      }
    });
    if (context.getContainingFile() instanceof GoFile) {
      for (GoFile file : GoPackage.of((GoFile)context.getContainingFile()).getFiles()) {
        for (GoNamedElement definition : file.getTopLevelDefinitions()) names.add(definition.getName());
      }
    }
    // Top-level definitions are added without a null check, so a nameless one is dropped here.
    names.remove(null);
    return names;
  }
}
