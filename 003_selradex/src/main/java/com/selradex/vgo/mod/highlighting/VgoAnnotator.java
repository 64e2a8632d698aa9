package com.selradex.vgo.mod.highlighting;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.vgo.mod.inspections.VgoWorkspaceUseDirectivesMergeInspection;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Checks go.mod and go.work files as a whole.
 */
public class VgoAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    if (element instanceof VgoFile) element.accept(new VgoWorkspaceUseDirectivesMergeInspection(new GoAnnotationHolder(holder)));
  }

  /** The folder or file the path of a module spec leads to; null for a module path or a path that leads nowhere. */
  @Nullable
  public static PsiFileSystemItem resolveFileReference(@NotNull VgoModuleSpec spec) {
    FileReference[] references = spec.getReferences();
    return references.length == 0 ? null : references[references.length - 1].resolve();
  }
}
