package com.selradex.comments;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Where the names of a doc comment are looked up: the package of the documented element and the imports of its file;
 * the link definitions come from the element's comments.
 */
public final class GoCommentReferenceResolveContext {
  private final PsiElement myElement;

  GoCommentReferenceResolveContext(@NotNull PsiElement element) {
    myElement = element;
  }

  @NotNull
  PsiElement getElement() {
    return myElement;
  }

  @Nullable
  GoFile getFile() {
    return myElement.getContainingFile() instanceof GoFile ? (GoFile)myElement.getContainingFile() : null;
  }

  @Nullable
  GoPackage getPackage() {
    GoFile file = getFile();
    return file != null ? GoPackage.of(file) : null;
  }

  @NotNull
  List<PsiComment> getComments() {
    return GoDocumentationProvider.getCommentsForElement(myElement);
  }
}
