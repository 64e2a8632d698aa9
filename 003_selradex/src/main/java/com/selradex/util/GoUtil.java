package com.selradex.util;

import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoPackage;
import com.intellij.psi.PsiDirectory;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.sdk.GoSdkService;
import com.selradex.vgo.mod.VgoLexer;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class GoUtil {
  private GoUtil() {
  }

  @Nullable
  public static Module module(@Nullable PsiElement element) {
    return element != null ? ModuleUtilCore.findModuleForPsiElement(element) : null;
  }

  /** The path the module directive of a go.mod file names, read from its tokens. */
  @Nullable
  public static String getModuleName(@NotNull VirtualFile goModFile) {
    VgoLexer lexer = new VgoLexer();
    try {
      lexer.start(goModFile.loadText());
    }
    catch (IOException e) {
      return null;
    }
    for (; lexer.getTokenType() != null; lexer.advance()) {
      if (lexer.getTokenType() != VgoTypes.MODULE) continue;
      do lexer.advance();
      while (lexer.getTokenType() == TokenType.WHITE_SPACE || lexer.getTokenType() == VgoTypes.LINE_COMMENT);
      IElementType type = lexer.getTokenType();
      boolean path = type == VgoTypes.IDENTIFIER || type == VgoTypes.STRING || type == VgoTypes.RAW_STRING;
      return path ? GoStringManipulator.unquote(lexer.getTokenText()) : null;
    }
    return null;
  }

  /**
   * The import path of the package that holds an element: its folder under GOROOT/src, else the module path of the
   * nearest go.mod above it with the folder's path in the module, else the folder's path in the project.
   */
  @Nullable
  public static String getImportPath(@NotNull PsiElement element, @Nullable PsiElement context) {
    PsiFile file = element.getContainingFile();
    VirtualFile directory = file != null && file.getVirtualFile() != null ? file.getVirtualFile().getParent() : null;
    if (directory == null) return null;
    VirtualFile src = GoSdkService.getInstance(element.getProject()).getSdk(module(context != null ? context : element)).getSrcDir();
    if (src != null && VfsUtilCore.isAncestor(src, directory, false)) return VfsUtilCore.getRelativePath(directory, src);
    for (VirtualFile root = directory; root != null; root = root.getParent()) {
      VirtualFile goMod = root.findChild("go.mod");
      String moduleName = goMod != null ? getModuleName(goMod) : null;
      if (moduleName != null) return root.equals(directory) ? moduleName : moduleName + "/" + VfsUtilCore.getRelativePath(directory, root);
    }
    String base = element.getProject().getBasePath();
    VirtualFile baseDir = base != null ? LocalFileSystem.getInstance().findFileByPath(base) : null;
    return baseDir != null && VfsUtilCore.isAncestor(baseDir, directory, false) ? VfsUtilCore.getRelativePath(directory, baseDir) : null;
  }

  /** Whether the go tool leaves a file or folder out: its name starts with "." or "_". */
  public static boolean fileToIgnore(@NotNull String fileName) {
    return fileName.startsWith(".") || fileName.startsWith("_");
  }

  /** Whether a file name is that of a Go source file. */
  public static boolean isGoFile(@NotNull CharSequence fileName) {
    return fileName.toString().endsWith(".go");
  }

  /** The import path of the package of a file, as {@link #getImportPath(PsiElement, PsiElement)} gives it. */
  @Nullable
  public static String getImportPath(@Nullable PsiFile file) {
    return file != null ? getImportPath(file, null) : null;
  }

  /** The import path of the package that declares a type (or, for a type of no file, of the context). */
  @Nullable
  public static String getImportPath(@NotNull GoType type, @Nullable PsiElement context) {
    PsiFile file = type.getContainingFile() != null ? type.getContainingFile() : context != null ? context.getContainingFile() : null;
    return getImportPath(file);
  }

  /** The package name the files of a folder declare, else the folder's name as an identifier. */
  @NotNull
  public static String suggestPackageForDirectory(@Nullable PsiDirectory directory) {
    if (directory == null) return "main";
    for (GoPackage goPackage : GoPackage.in(directory)) return goPackage.getName();
    String name = directory.getName().replaceAll("[^\\w]", "_");
    return name.isEmpty() || Character.isDigit(name.charAt(0)) ? "_" + name : name;
  }

  /** The folder for the files that runs need (overlays, binaries, fuzz caches), in the IDE's system folder. */
  @NotNull
  public static Path getGoLandTempDirectory() {
    Path directory = Path.of(PathManager.getSystemPath(), "go");
    try {
      Files.createDirectories(directory);
    }
    catch (IOException ignored) {
    }
    return directory;
  }

  /** The files of a module's own content, without its libraries. */
  @NotNull
  public static GlobalSearchScope moduleScopeWithoutLibraries(@NotNull Project project, @NotNull Module module) {
    return GlobalSearchScope.moduleScope(module);
  }
}
