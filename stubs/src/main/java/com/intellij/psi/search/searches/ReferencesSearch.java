// Stand-in for the IDE platform: finds the references to an element in the files of a scope under the project's
// folder, by resolving each reference whose text is the element's name.
package com.intellij.psi.search.searches;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Query;

import java.util.ArrayList;
import java.util.List;

public final class ReferencesSearch {
  public static Query<PsiReference> search(PsiElement element) {
    return search(element, element.getUseScope());
  }

  public static Query<PsiReference> search(PsiElement element, GlobalSearchScope scope) {
    List<PsiReference> result = new ArrayList<>();
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    String base = element.getProject().getBasePath();
    VirtualFile root = base != null && name != null ? LocalFileSystem.getInstance().findFileByPath(base) : null;
    if (root != null) collect(root, element, name, scope, result);
    return new Query<>(result);
  }

  private static void collect(VirtualFile directory, PsiElement target, String name, GlobalSearchScope scope, List<PsiReference> result) {
    for (VirtualFile child : directory.getChildren()) {
      if (child.isDirectory()) {
        if (!child.getName().startsWith(".")) collect(child, target, name, scope, result);
        continue;
      }
      PsiFile file = scope.contains(child) ? PsiManager.getInstance(target.getProject()).findFile(child) : null;
      if (file == null) continue;
      for (PsiElement element : SyntaxTraverser.psiTraverser(file)) {
        PsiReference reference = element.getReference();
        if (reference != null && reference.getRangeInElement().substring(element.getText()).equals(name) && target.equals(reference.resolve())) {
          result.add(reference);
        }
      }
    }
  }
}
