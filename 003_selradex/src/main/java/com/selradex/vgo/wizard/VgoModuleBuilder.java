package com.selradex.vgo.wizard;

import com.selradex.sdk.GoSdkService;
import com.selradex.vgo.mod.psi.impl.VgoElementFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;

/**
 * Makes the files of new Go modules projects.
 */
public final class VgoModuleBuilder {
  private VgoModuleBuilder() {
  }

  /**
   * Writes a go.work in a folder with the Go version of the module's SDK and a use directive of the
   * given module folders (relative to it).
   */
  @NotNull
  public static VirtualFile createGoWorkFile(@NotNull Module module, @NotNull VirtualFile directory, @NotNull List<String> modulePaths) {
    StringBuilder text = new StringBuilder("go ").append(GoSdkService.getInstance(module.getProject()).getSdk(module).getMajorVersion()).append("\n");
    List<String> paths = modulePaths.stream().map(VgoElementFactory::quoteModuleSpecIfNeeded).toList();
    if (!paths.isEmpty()) text.append('\n').append(VgoElementFactory.useDirectiveText(paths)).append('\n');
    try {
      File goWork = new File(directory.getPath(), "go.work");
      Files.writeString(goWork.toPath(), text);
      return Objects.requireNonNull(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(goWork));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
