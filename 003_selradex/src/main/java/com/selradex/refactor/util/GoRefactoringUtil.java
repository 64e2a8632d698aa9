package com.selradex.refactor.util;

import com.selradex.GoTypes;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferencesSearch;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRefactoringUtil {
  private static final TokenSet CLAUSES = TokenSet.create(GoTypes.CASE_CLAUSE, GoTypes.COMM_CLAUSE, GoTypes.TYPE_CASE_CLAUSE);

  private GoRefactoringUtil() {
  }

  /** The statements block or case clause the element is in, the nearest; null outside function bodies. */
  @Nullable
  public static PsiElement findStatementsHolder(@NotNull PsiElement element) {
    for (PsiElement parent = element.getParent(); parent != null; parent = parent.getParent()) {
      if (parent instanceof GoBlock || CLAUSES.contains(parent.getNode().getElementType())) return parent;
    }
    return null;
  }

  /** The statement that holds the first occurrence, where code that computes it can go before; null outside function bodies. */
  @Nullable
  public static PsiElement findLocalAnchor(@NotNull List<? extends PsiElement> occurrences) {
    PsiElement first = occurrences.isEmpty() ? null : occurrences.get(0);
    PsiElement holder = first != null ? findStatementsHolder(first) : null;
    PsiElement anchor = first;
    while (anchor != null && anchor.getParent() != holder) anchor = anchor.getParent();
    return holder != null ? anchor : null;
  }

  /** Runs a change that keeps the editor's vertical scrolling; this host's editors do not scroll. */
  public static void withVerticalScrollingSaved(@NotNull Editor editor, @NotNull Runnable change) {
    change.run();
  }

  /** Renames a declaration and the references to it in its use scope, without asking. */
  public static void renameInPsiTree(@NotNull GoNamedElement element, @NotNull String newName) {
    List<PsiReference> references = new ArrayList<>(GoReferencesSearch.search(element).findAll());
    for (PsiReference reference : references) reference.handleElementRename(newName);
    element.setName(newName);
  }
}
