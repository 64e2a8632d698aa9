/*
 * Thin wrappers over ReferencesSearch for Go named elements. The shorter overloads fill in
 * defaults and delegate to the three-argument form, which passes its arguments straight through.
 */
package com.selradex.psi;

import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Query;

import org.jetbrains.annotations.NotNull;

/**
 * The references to a Go declaration in the project's Go files, or in the scope given.
 */
public final class GoReferencesSearch {
  private GoReferencesSearch() {
  }

  @NotNull
  public static Query<PsiReference> search(@NotNull GoNamedElement element, @NotNull SearchScope scope, boolean ignoreAccessScope) {
    return ReferencesSearch.search(element, scope, ignoreAccessScope);
  }

  /**
   * Leaves the access-scope check on by passing false.
   */
  @NotNull
  public static Query<PsiReference> search(@NotNull GoNamedElement element, @NotNull SearchScope scope) {
    return search(element, scope, false);
  }

  /**
   * Uses the element's own use scope as the scope of the search.
   */
  @NotNull
  public static Query<PsiReference> search(@NotNull GoNamedElement element) {
    return search(element, element.getUseScope(), false);
  }
}
