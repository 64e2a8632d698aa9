/*
 * A reference to one segment of an import path, created by GoImportReferenceSet. multiResolve asks
 * the registered GoImportResolver extensions in turn and takes the first answer that is not null.
 * resolve keeps only the first result, and only when it is a file system item.
 */
package com.selradex.psi.impl.imports;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;

/**
 * A segment of an import path; the registered import resolvers tell the folders it names.
 */
public class GoImportReference extends FileReference implements PsiPolyVariantReference {
  public GoImportReference(@NotNull GoImportReferenceSet set, @NotNull TextRange range, int index, @NotNull String text) {
    super(set, range, index, text);
  }

  public boolean isFirst() {
    return getIndex() == 0;
  }

  public boolean isLast() {
    return getIndex() == getFileReferenceSet().getAllReferences().length - 1;
  }

  /** The path up to and with this segment. */
  @NotNull
  String getImportPathPrefix() {
    // The range is in the quoted literal, one past the path string, which starts after the quote:
    // in "a/b", segment b ends at 4, and substring(0, 3) gives "a/b".
    return getFileReferenceSet().getPathString().substring(0, getRangeInElement().getEndOffset() - 1);
  }

  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      ResolveResult[] results = resolver.resolve(this);
      // Null means that this resolver does not decide the path; an empty array does decide it and
      // ends the search.
      if (results != null) return results;
    }
    return ResolveResult.EMPTY_ARRAY;
  }

  @Override
  public PsiFileSystemItem resolve() {
    ResolveResult[] results = multiResolve(false);
    // A result whose element is not a file or folder resolves to null.
    return results.length > 0 && results[0].getElement() instanceof PsiFileSystemItem ? (PsiFileSystemItem)results[0].getElement() : null;
  }
}
