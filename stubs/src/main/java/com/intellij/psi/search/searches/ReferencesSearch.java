// Stand-in for the IDE platform: finds the references to an element by walking the elements of a scope and
// resolving those of the element's name (but the element's own).
package com.intellij.psi.search.searches;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ReferencesSearch {
  public static Query<PsiReference> search(PsiElement element) {
    return search(element, element.getUseScope());
  }

  public static Query<PsiReference> search(PsiElement element, SearchScope scope) {
    return search(element, scope, false);
  }

  /**
   * ignoreAccessScope is ignored here, so the given scope is searched as it is. In the platform,
   * false narrows that scope to the element's use scope.
   */
  public static Query<PsiReference> search(PsiElement element, SearchScope scope, boolean ignoreAccessScope) {
    return new Query<>() {
      @Override
      public PsiReference findFirst() {
        List<PsiReference> found = new ArrayList<>();
        for (PsiElement root : scope.getRoots()) {
          if (found.isEmpty()) walk(root, element, found, true);
        }
        return found.isEmpty() ? null : found.get(0);
      }

      @Override
      public Collection<PsiReference> findAll() {
        List<PsiReference> found = new ArrayList<>();
        for (PsiElement root : scope.getRoots()) walk(root, element, found, false);
        return found;
      }
    };
  }

  private static void walk(PsiElement element, PsiElement target, List<PsiReference> found, boolean first) {
    String name = target instanceof PsiNamedElement ? ((PsiNamedElement)target).getName() : null;
    if (name != null && !element.getText().contains(name)) return;
    for (PsiReference reference : element.getReferences()) {
      // a declaration's own name is no reference to it
      if (element != target && (name == null || name.equals(reference.getCanonicalText())) && target.equals(reference.resolve())) {
        found.add(reference);
        if (first) return;
      }
    }
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
      walk(child, target, found, first);
      if (first && !found.isEmpty()) return;
    }
  }
}
