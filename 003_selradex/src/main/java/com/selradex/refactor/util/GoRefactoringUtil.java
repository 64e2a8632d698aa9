package com.selradex.refactor.util;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferencesSearch;
import com.intellij.psi.PsiReference;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoRefactoringUtil {
  private GoRefactoringUtil() {
  }

  /** Renames a declaration and the references to it in its use scope, without asking. */
  public static void renameInPsiTree(@NotNull GoNamedElement element, @NotNull String newName) {
    List<PsiReference> references = new ArrayList<>(GoReferencesSearch.search(element).findAll());
    for (PsiReference reference : references) reference.handleElementRename(newName);
    element.setName(newName);
  }
}
