package com.selradex.execution.testing;

import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.execution.testing.frameworks.gofuzz.GoFuzzTestFramework;
import com.selradex.psi.GoFile;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A go test run: the tests of files (in their package), of a package, or of a folder and its subfolders, those of the
 * last two filtered by a pattern.
 */
public class GoTestRunConfiguration extends GoBuildingRunConfiguration<GoTestRunningState> {
  private String myPattern = "";

  public GoTestRunConfiguration(@NotNull Project project, @NotNull String name) {
    super(project, name);
  }

  @NotNull
  public String getPattern() {
    return myPattern;
  }

  /** The Go files of the file paths. */
  @NotNull
  public List<GoFile> getGoFiles() {
    List<GoFile> files = new ArrayList<>();
    for (String path : getFilePaths()) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
      PsiFile psiFile = file != null ? PsiManager.getInstance(getProject()).findFile(file) : null;
      if (psiFile instanceof GoFile) files.add((GoFile)psiFile);
    }
    return files;
  }

  /** go test runs a package's tests in its folder: that of the first file, of the package, or the folder. */
  @Nullable
  @Override
  protected String getDefaultWorkingDirectory() {
    return switch (getKind()) {
      case FILE -> new File(getFilePaths().get(0)).getAbsoluteFile().getParent();
      case PACKAGE -> GoPackageUtil.findByImportPath(getPackage(), getProject(), getConfigurationModule().getModule(), null).stream().findFirst()
        .map(goPackage -> goPackage.getDirectories().get(0).getPath()).orElseGet(super::getDefaultWorkingDirectory);
      case DIRECTORY -> getDirectoryPath();
    };
  }

  /** Reads also the option pattern. */
  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);
    myPattern = readOption(element, "pattern", myPattern);
  }

  /** The running state of the test framework for the configuration: the fuzz framework's, else go test's. */
  @NotNull
  @Override
  protected GoTestRunningState newRunningState(@NotNull ExecutionEnvironment environment, @Nullable Module module) {
    return module != null && GoFuzzTestFramework.INSTANCE.isAvailable(this)
           ? GoFuzzTestFramework.INSTANCE.newRunningState(environment, module, this)
           : new GoTestRunningState(environment, module, this);
  }
}
