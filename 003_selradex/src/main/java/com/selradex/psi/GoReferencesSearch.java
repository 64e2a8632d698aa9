package com.selradex.psi;

import com.selradex.GoFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The references to a Go declaration in a scope: the names in its elements, or in the Go files of a project scope,
 * that resolve to the declaration.
 */
public final class GoReferencesSearch {
  private GoReferencesSearch() {
  }

  /**
   * The search is by name first, then by resolve; with ignoreAccessScope false, a name that is not exported is only
   * looked for in the declaration's own folder.
   */
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope scope, boolean ignoreAccessScope) {
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    return processor -> {
      if (name == null) return true;
      boolean exported = !name.isEmpty() && Character.isUpperCase(name.charAt(0));
      for (PsiElement place : places(element, scope)) {
        if (!ignoreAccessScope && !exported && !Objects.equals(folder(place), folder(element))) continue;
        for (GoResolvable resolvable : PsiTreeUtil.findChildrenOfType(place, GoResolvable.class)) {
          PsiReference reference = resolvable.getReference();
          if (reference == null || !name.equals(resolvable.getIdentifier().getText())) continue;
          if (element.equals(reference.resolve()) && !processor.process(reference)) return false;
        }
      }
      return true;
    };
  }

  @Nullable
  private static VirtualFile folder(@NotNull PsiElement element) {
    VirtualFile file = element.getContainingFile().getVirtualFile();
    return file != null ? file.getParent() : null;
  }

  @NotNull
  private static List<PsiElement> places(@NotNull PsiElement element, @NotNull SearchScope scope) {
    if (scope instanceof LocalSearchScope) return List.of(((LocalSearchScope)scope).getScope());
    List<PsiElement> files = new ArrayList<>();
    PsiManager manager = PsiManager.getInstance(element.getProject());
    for (VirtualFile file : FileTypeIndex.getFiles(GoFileType.INSTANCE, (GlobalSearchScope)scope)) {
      PsiFile psiFile = manager.findFile(file);
      if (psiFile instanceof GoFile) files.add(psiFile);
    }
    return files;
  }
}
