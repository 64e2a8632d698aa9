/*
 * Produces the text of a PSI element as it should read once moved into a target file of another
 * package, qualifying each unqualified reference to a top-level declaration of the element's own
 * package with that package's name. A converter is made with on, optionally given declarations to
 * leave alone with withElementsToSkip, then read with getText. The skip list is the only state
 * kept between those calls.
 */
package com.selradex.refactor.util;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.impl.GoPackage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The text of code to copy into a file of another package: its unqualified names of package-level declarations of
 * its own package get that package's name, as in {@code store.Save}.
 */
public final class GoReferenceConverter {
  private final PsiElement myElement;
  private final GoFile myTargetFile;
  /**
   * Empty by default, so nothing is skipped unless withElementsToSkip is called before getText.
   */
  private List<? extends PsiElement> mySkipped = List.of();

  private GoReferenceConverter(@NotNull PsiElement element, @NotNull GoFile targetFile) {
    myElement = element;
    myTargetFile = targetFile;
  }

  @NotNull
  public static GoReferenceConverter on(@NotNull PsiElement element, @NotNull GoFile targetFile) {
    return new GoReferenceConverter(element, targetFile);
  }

  /** Declarations whose names stay as they are. */
  @NotNull
  public GoReferenceConverter withElementsToSkip(@NotNull List<? extends PsiElement> elements) {
    mySkipped = elements;
    return this;
  }

  @NotNull
  public String getText() {
    String text = myElement.getText();
    // Without a Go file there is no package to compare, so the text comes back unchanged; the same
    // holds when both files share a package.
    if (!(myElement.getContainingFile() instanceof GoFile)) return text;
    GoPackage source = GoPackage.of((GoFile)myElement.getContainingFile());
    if (source.equals(GoPackage.of(myTargetFile))) return text;
    StringBuilder result = new StringBuilder(text);
    // A reference's absolute offset minus this start gives its offset in the text, e.g. an element
    // at 100 and a reference at 112 insert at 12.
    int start = myElement.getTextRange().getStartOffset();
    List<GoResolvable> references = SyntaxTraverser.psiTraverser(myElement).filter(GoResolvable.class).toList();
    // Walks the references in reverse traversal order so each insertion only shifts text after the
    // points still to be handled; going forward would leave the later offsets stale.
    for (int i = references.size() - 1; i >= 0; i--) {
      GoResolvable reference = references.get(i);
      // A reference that already has a qualifier, such as fmt.Println, is left as it is.
      if (reference instanceof GoQualifierOwner && ((GoQualifierOwner)reference).getQualifier() != null) continue;
      PsiElement target = reference.resolve();
      // Only references resolving to a top-level definition of the source package, and not in the
      // skip list, get a prefix; locals, other packages' names and unresolved references stay.
      if (target == null || mySkipped.contains(target) || !(target.getContainingFile() instanceof GoFile) ||
          !source.equals(GoPackage.of((GoFile)target.getContainingFile())) ||
          !((GoFile)target.getContainingFile()).getTopLevelDefinitions().contains(target)) {
        continue;
      }
      // Inserting store. before Save turns Save(x) into store.Save(x).
      result.insert(reference.getTextRange().getStartOffset() - start, source.getName() + ".");
    }
    return result.toString();
  }
}
