package com.selradex.psi;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.util.Query;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The references to a Go declaration: in a local scope, or in the Go files of the project's folder.
 */
public final class GoReferencesSearch {
  private GoReferencesSearch() {
  }

  @NotNull
  public static Query<PsiReference> search(@NotNull GoNamedElement element) {
    return search(element, null);
  }

  @NotNull
  public static Query<PsiReference> search(@NotNull GoNamedElement element, @Nullable LocalSearchScope scope) {
    return search(element, scope, false);
  }

  /** The references in the scope; without one, in every Go file of the project. */
  @NotNull
  public static Query<PsiReference> search(@NotNull GoNamedElement element, @Nullable LocalSearchScope scope, boolean ignoreAccessScope) {
    List<PsiElement> roots = new ArrayList<>();
    if (scope != null) roots.addAll(List.of(scope.getScope()));
    else {
      String base = element.getProject().getBasePath();
      VirtualFile folder = base != null ? LocalFileSystem.getInstance().findFileByPath(base) : null;
      if (folder != null) addGoFiles(PsiManager.getInstance(element.getProject()), folder, roots);
    }
    List<PsiReference> references = new ArrayList<>();
    for (PsiElement root : roots) {
      for (GoResolvable resolvable : SyntaxTraverser.psiTraverser(root).filter(GoResolvable.class)) {
        PsiReference reference = resolvable.getReference();
        if (reference != null && resolvable.getIdentifier() != null && resolvable.getIdentifier().textMatches(element.getName()) &&
            reference.resolve() == element) {
          references.add(reference);
        }
      }
    }
    return new Query<>(references);
  }

  private static void addGoFiles(@NotNull PsiManager manager, @NotNull VirtualFile folder, @NotNull List<PsiElement> files) {
    for (VirtualFile child : folder.getChildren()) {
      if (child.isDirectory() && !child.getName().startsWith(".")) addGoFiles(manager, child, files);
      PsiFile file = child.getName().endsWith(".go") ? manager.findFile(child) : null;
      if (file instanceof GoFile) files.add(file);
    }
  }
}
