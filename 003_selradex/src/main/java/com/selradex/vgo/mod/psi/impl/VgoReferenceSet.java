package com.selradex.vgo.mod.psi.impl;

import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoUseDirective;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import org.jetbrains.annotations.NotNull;

/**
 * The folder references of a module spec that names a folder: every path of a use directive, and a
 * path starting with "./", "../" or "/" elsewhere (a replace target), relative to the folder of
 * the go.mod or go.work file. Module paths get no references.
 */
public final class VgoReferenceSet extends FileReferenceSet {
  private VgoReferenceSet(@NotNull String path, @NotNull VgoModuleSpec moduleSpec, int startInElement) {
    super(path, moduleSpec, startInElement);
  }

  @NotNull
  public static VgoReferenceSet fromModuleSpec(@NotNull VgoModuleSpec moduleSpec) {
    PsiElement identifier = moduleSpec.getIdentifier();
    String path = GoStringManipulator.unquote(identifier.getText());
    int start = identifier.getTextRange().getStartOffset() - moduleSpec.getTextRange().getStartOffset() +
                (path.equals(identifier.getText()) ? 0 : 1);
    boolean folder = moduleSpec.getParent() instanceof VgoUseDirective ||
                     path.equals(".") || path.equals("..") || path.startsWith("./") || path.startsWith("../") || path.startsWith("/");
    return new VgoReferenceSet(folder ? path : "", moduleSpec, start);
  }
}
