package com.selradex.vgo;

import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.util.GoExecutor;
import com.selradex.vgo.imports.VgoScratchFileService;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.ide.scratch.ScratchUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Collection;
import java.util.Objects;

public final class VgoUtil {
  private VgoUtil() {
  }

  public static boolean isGoModFile(@Nullable VirtualFile file) {
    return file != null && file.getName().equals("go.mod");
  }

  public static boolean isGoWorkFile(@Nullable VirtualFile file) {
    return file != null && file.getName().equals("go.work");
  }

  @Nullable
  public static Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyOfFile(@NotNull Project project, @NotNull VirtualFile file) {
    return findModuleAndDependencyOfFile(project, null, file);
  }

  /**
   * The Go module a file belongs to, with itself as the dependency; else, for a file of a
   * dependency's folder, the module that depends on it and that dependency; for a scratch file, the module chosen as
   * its context.
   */
  @Nullable
  public static Pair.NonNull<VgoModule, VgoDependency> findModuleAndDependencyOfFile(@NotNull Project project,
                                                                                      @Nullable Module module,
                                                                                      @NotNull VirtualFile file) {
    VgoModulesRegistry registry = VgoModulesRegistry.getInstance(project);
    Collection<VgoModule> modules = module != null ? registry.getModules(module) : registry.getModules();
    VgoModule owner = VgoModulesRegistry.findNearest(modules, file);
    if (owner != null) return new Pair.NonNull<>(owner, owner);
    for (VgoModule vgoModule : modules) {
      for (VgoDependency dependency : vgoModule.getDependencies()) {
        VirtualFile root = dependency.getRoot();
        if (root != null && VfsUtilCore.isAncestor(root, file, false)) return new Pair.NonNull<>(vgoModule, dependency);
      }
    }
    VgoModule context = ScratchUtil.isScratch(file) ? VgoScratchFileService.getInstance(project).findModule(file) : null;
    return context != null ? new Pair.NonNull<>(context, context) : null;
  }

  /** Adds a requirement of the module of a package to a go.mod with go get, in the background. */
  public static void addDependencyToGoMod(@NotNull String importPath, @NotNull Project project, @NotNull VgoModule module) {
    GoExecutor.in(project, null)
      .withPresentableName("go get " + importPath)
      .withWorkDirectory(module.getRoot().getPath())
      .withParameters("get", importPath)
      .showNotifications(true, false)
      .executeWithProgress(true, true, null, "go.get", result -> {
      });
  }

  /**
   * Whether packages come from vendor folders: GOFLAGS has -mod=vendor, or, with no -mod flag there, the SDK is Go 1.14
   * or later and a module of the IDE module says go 1.14 or later in its go.mod and has vendor/modules.txt.
   */
  public static boolean isVendoringMode(@NotNull Project project, @Nullable Module module) {
    String flags = StringUtil.notNullize(System.getenv("GOFLAGS"));
    if (flags.contains("-mod=")) return flags.contains("-mod=vendor");
    if (module == null || !GoSdkService.getInstance(project).getSdk(module).supportsModulesWithVendorByDefault()) return false;
    return ContainerUtil.exists(VgoModulesRegistry.getInstance(project).getModules(module),
                                vgoModule -> vgoModule.getRoot().findFileByRelativePath("vendor/modules.txt") != null &&
                                             Objects.requireNonNullElse(GoSdkVersion.fromText(getGoVersion(project, vgoModule)), GoSdkVersion.UNKNOWN)
                                               .isAtLeast(GoSdkVersion.GO_1_14));
  }

  /** The go version `go list` gave a module, else the go directive of its go.mod. */
  @Nullable
  private static String getGoVersion(@NotNull Project project, @NotNull VgoModule module) {
    VirtualFile goMod = module.getGoVersion() == null ? module.getRoot().findChild("go.mod") : null;
    PsiFile file = goMod != null ? PsiManager.getInstance(project).findFile(goMod) : null;
    return file instanceof VgoFile ? ((VgoFile)file).getGoVersion() : module.getGoVersion();
  }

  /** The module cache: GOMODCACHE, else pkg/mod in the first GOPATH folder, else in ~/go. */
  @NotNull
  public static String getDependenciesRootPath(@NotNull Project project, @Nullable Module module) {
    String modCache = System.getenv("GOMODCACHE");
    if (modCache != null && !modCache.isEmpty()) return modCache;
    String goPath = System.getenv("GOPATH");
    String first = goPath == null || goPath.isEmpty() ? new File(System.getProperty("user.home"), "go").getPath()
                                                      : goPath.split(File.pathSeparator)[0];
    return new File(first, "pkg/mod").getPath();
  }

  @Nullable
  public static VirtualFile getDependenciesRoot(@NotNull Project project, @Nullable Module module) {
    return LocalFileSystem.getInstance().findFileByPath(getDependenciesRootPath(project, module));
  }

  /**
   * The folder of the go.mod a file belongs to; a file under a module's vendor folder belongs to that
   * module.
   */
  @Nullable
  public static VirtualFile findModuleRootSkippingVendor(@NotNull Module module, @NotNull VirtualFile file) {
    VirtualFile nearest = null;
    for (VirtualFile dir = file.isDirectory() ? file : file.getParent(); dir != null; dir = dir.getParent()) {
      VirtualFile parent = dir.getParent();
      if (dir.getName().equals("vendor") && parent != null && parent.findChild("go.mod") != null) return parent;
      if (nearest == null && dir.findChild("go.mod") != null) nearest = dir;
    }
    return nearest;
  }
}
