package com.selradex.psi.impl;

import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.selradex.psi.GoFile;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Go package: the files of one folder with the same package clause (a file in memory is a package of its own).
 */
public final class GoPackage {
  private final Project myProject;
  private final VirtualFile myDirectory;
  private final GoFile myFile;
  private final String myName;

  private GoPackage(@NotNull Project project, @Nullable VirtualFile directory, @Nullable GoFile file, @NotNull String name) {
    myProject = project;
    myDirectory = directory;
    myFile = file;
    myName = name;
  }

  @NotNull
  public static GoPackage of(@NotNull GoFile file) {
    GoFile original = file.getOriginalFile() instanceof GoFile ? (GoFile)file.getOriginalFile() : file;
    VirtualFile directory = original.getVirtualFile() != null ? original.getVirtualFile().getParent() : null;
    return new GoPackage(file.getProject(), directory, directory == null ? original : null, Objects.toString(original.getPackageName(), ""));
  }

  /** The packages of a folder; an external test package (name_test) only when the folder has no other. */
  @NotNull
  public static Collection<GoPackage> in(@Nullable PsiDirectory directory, @Nullable Module module) {
    Set<String> names = new LinkedHashSet<>();
    if (directory == null) return List.of();
    Project project = directory.getManager().getProject();
    for (GoFile file : goFiles(project, directory.getVirtualFile())) {
      if (file.getPackageName() != null) names.add(file.getPackageName());
    }
    if (names.stream().anyMatch(name -> !name.endsWith("_test"))) names.removeIf(name -> name.endsWith("_test"));
    List<GoPackage> result = new ArrayList<>();
    for (String name : names) result.add(new GoPackage(project, directory.getVirtualFile(), null, name));
    return result;
  }

  @NotNull
  private static List<GoFile> goFiles(@NotNull Project project, @NotNull VirtualFile directory) {
    List<GoFile> files = new ArrayList<>();
    for (VirtualFile child : directory.getChildren()) {
      if (child.isDirectory() || !child.getName().endsWith(".go")) continue;
      PsiFile file = PsiManager.getInstance(project).findFile(child);
      if (file instanceof GoFile) files.add((GoFile)file);
    }
    return files;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public List<GoFile> getFiles() {
    if (myDirectory == null) return myFile != null ? List.of(myFile) : List.of();
    List<GoFile> files = goFiles(myProject, myDirectory);
    files.removeIf(file -> !myName.equals(file.getPackageName()));
    return files;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoPackage && Objects.equals(((GoPackage)o).myDirectory, myDirectory) && Objects.equals(((GoPackage)o).myFile, myFile) &&
           ((GoPackage)o).myName.equals(myName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myDirectory, myName);
  }

  @Override
  public String toString() {
    return "Package " + myName + (myDirectory != null ? " at " + myDirectory.getPath() : "");
  }

  /** The element a reference to a whole package resolves to. */
  public interface GoPomTargetPsiElement extends PsiElement {
    @NotNull
    GoPackage getPackage();
  }

  @NotNull
  public static Collection<GoPackage> in(@Nullable PsiDirectory directory) {
    return in(directory, null);
  }

  /** The folder of the package; none for a file in memory. */
  @NotNull
  public List<VirtualFile> getDirectories() {
    return myDirectory != null ? List.of(myDirectory) : List.of();
  }

  /** The folder of the package, where navigation to it goes; null for a file in memory. */
  @Nullable
  public PsiDirectory getNavigableElement() {
    return myDirectory != null ? PsiManager.getInstance(myProject).findDirectory(myDirectory) : null;
  }

  /**
   * The import path of the package's folder: the module path of the nearest go.mod and the folder's path below it,
   * else the folder's path under GOROOT/src or under the project. With vendoring, a folder under vendor is imported by
   * its path below vendor.
   */
  @Nullable
  public String getImportPath(boolean withVendoring) {
    if (myDirectory == null) return null;
    List<String> parts = new ArrayList<>();
    for (VirtualFile directory = myDirectory; directory != null; directory = directory.getParent()) {
      if (withVendoring && directory.getName().equals("vendor") && !parts.isEmpty()) return String.join("/", parts);
      if (directory.equals(GoSdkService.getInstance(myProject).getSdk(null).getSrcDir())) return parts.isEmpty() ? null : String.join("/", parts);
      VirtualFile goMod = directory.findChild("go.mod");
      String module = goMod != null ? GoUtil.getModuleName(goMod) : null;
      if (module != null) {
        parts.add(0, module);
        return String.join("/", parts);
      }
      if (myProject.getBasePath() != null && directory.getPath().equals(myProject.getBasePath())) {
        return parts.isEmpty() ? null : String.join("/", parts);
      }
      parts.add(0, directory.getName());
    }
    return null;
  }
}
