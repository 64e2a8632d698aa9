package com.selradex.psi.impl.imports;

import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;

import java.util.Objects;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The references of the path of an import, one per path segment, each resolving to the folder the path up to it
 * names.
 */
public class GoImportReferenceSet extends FileReferenceSet {
  public GoImportReferenceSet(@NotNull GoStringLiteral path) {
    super(GoStringManipulator.unquote(path.getText()), path, 1);
  }

  @Override
  protected FileReference createFileReference(TextRange range, int index, String text) {
    return new GoImportReference(this, range, index, text);
  }

  public boolean isRelativeImport() {
    return getPathString().startsWith("./") || getPathString().startsWith("../");
  }

  /** The folders import paths are looked up in: the SDK's sources, then the project's folder. */
  @NotNull
  public static Stream<VirtualFile> getImportPathContexts(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                                          @Nullable PsiElement context) {
    VirtualFile base = project.getBasePath() != null ? LocalFileSystem.getInstance().findFileByPath(project.getBasePath()) : null;
    return Stream.of(GoSdkService.getInstance(project).getSdk(module).getSrcDir(), base).filter(Objects::nonNull);
  }
}
