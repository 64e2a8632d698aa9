/*
 * Supplies the IDE with extra libraries and watched roots for Go module dependencies when the
 * module integration is enabled. Both public entry points collect, through getModuleDependencies,
 * the external dependencies of every registered module that does not use vendoring. Dependencies
 * of modules outside a workspace become one library per module; modules of a go.work workspace
 * share one library per workspace. A separate library exposes only the go.mod files under each
 * module's dependencies root.
 */
package com.selradex.vgo.project;

import com.selradex.GoFileType;
import com.selradex.project.GoSyntheticLibrary;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class VgoLibraryRootsProvider extends AdditionalLibraryRootsProvider {
  @NotNull
  @Override
  public Collection<VirtualFile> getRootsToWatch(@NotNull Project project) {
    // The workspace project model registry key turns this provider off, so nothing is watched
    // while that model is in use.
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled() || Registry.is("go.enable.workspace.project.model.integration")) {
      return Collections.emptyList();
    }

    // A HashSet, so a root shared by several modules or dependencies is watched once.
    Collection<VirtualFile> allModulesDependenciesRoots = new HashSet<>();
    Collection<Module> modules = GoSdkUtil.getGoModules(project);
    for (Module module : modules) {
      ContainerUtil.addIfNotNull(allModulesDependenciesRoots, VgoUtil.getDependenciesRoot(project, module));
    }
    for (Collection<VgoDependency> dependencies : getModuleDependencies(project, modules).values()) {
      dependencies
        .stream()
        .map(VgoDependency::getRoot)
        .filter(Objects::nonNull)
        .forEach(allModulesDependenciesRoots::add);
    }

    return allModulesDependenciesRoots;
  }

  @NotNull
  @Override
  public Collection<SyntheticLibrary> getAdditionalProjectLibraries(@NotNull Project project) {
    // Here the registry lookup falls back to true when the key is not registered, so libraries are
    // produced only when the key exists and is off.
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled() ||
        Registry.is("go.enable.workspace.project.model.integration", true)) {
      return Collections.emptySet();
    }

    Collection<SyntheticLibrary> librariesToAppend = new HashSet<>();
    Collection<Module> modules = GoSdkUtil.getGoModules(project);
    Map<VgoWorkspace, VgoWorkspaceDependenciesLibrary> workspacesMap = new HashMap<>();
    // Shared by every workspace library built in this call, so createId can number workspaces
    // whose root urls repeat.
    List<String> workspaceLibraryIdsList = new ArrayList<>();
    for (Map.Entry<VgoModule, Collection<VgoDependency>> moduleAndDependencies : getModuleDependencies(project, modules).entrySet()) {
      VgoModule module = moduleAndDependencies.getKey();
      // A non-null workspace means the module belongs to a go.work file; its dependencies come
      // from the workspace as a whole.
      VgoWorkspace workspace = ObjectUtils.doIfCast(module, VgoWorkspaceModule.class, VgoWorkspaceModule::getWorkspace);
      if (workspace == null) {
        librariesToAppend.add(new VgoModuleDependenciesLibrary(module, moduleAndDependencies.getValue()));
      }
      else {
        // One library per workspace; the workspace computes its own external dependencies, so the
        // per-module dependency collection is not passed in and the module is only recorded as a
        // main module.
        workspacesMap.computeIfAbsent(workspace, countingWorkspace -> new VgoWorkspaceDependenciesLibrary(project, countingWorkspace, workspaceLibraryIdsList))
          .addMainModule(module);
      }
    }

    Set<VirtualFile> dependencyRoots = ContainerUtil.map2SetNotNull(modules, module -> VgoUtil.getDependenciesRoot(project, module));
    // Added even when no module has a dependencies root, in which case the library has no source
    // roots.
    librariesToAppend.add(new VgoModFilesLibrary(dependencyRoots));

    // Added after the loop so every main module has been attached before the libraries are handed
    // out.
    librariesToAppend.addAll(workspacesMap.values());
    return librariesToAppend;
  }

  /**
   * Returns mapping from {@link VgoModule} to its external dependencies, skipping modules that use vendoring.
   */
  private static Map<VgoModule, Collection<VgoDependency>> getModuleDependencies(@NotNull Project project, @NotNull Collection<Module> modules) {
    // Content roots are read once and passed to each module so dependencies can be checked against
    // project directories.
    Map<VgoModule, Collection<VgoDependency>> result = new HashMap<>();
    VgoModulesRegistry modulesRegistry = VgoModulesRegistry.getInstance(project);
    VirtualFile[] contentRoots = ProjectRootManager.getInstance(project).getContentRoots();
    for (Module module : modules) {
      for (VgoModule vgoModule : modulesRegistry.getModules(module)) {
        // A vendoring module is left out entirely, so it gets no library and its dependency roots
        // are not watched.
        if (!usesVendor(vgoModule, module)) {
          result.put(vgoModule, vgoModule.getExternalDependencies(contentRoots));
        }
      }
    }
    return result;
  }

  /**
   * Both the module's vendoring mode and an actual vendor directory in the Go module are required;
   * either alone keeps the module's dependencies.
   */
  private static boolean usesVendor(@NotNull VgoModule vgoModule, @NotNull Module module) {
    return VgoUtil.isVendoringMode(module.getProject(), module) && vgoModule.hasVendor();
  }

  /**
   * Only a VgoDependencyImpl can carry a replacement; any other dependency type gives false.
   */
  static boolean isReplacedWithDirectoryInsideProject(@NotNull VgoDependency dependency, VirtualFile @NotNull [] contentRoots) {
    VgoDependency replace = ObjectUtils.doIfCast(dependency, VgoDependencyImpl.class, VgoDependencyImpl::getReplace);
    return replace != null && hasRootInsideProject(replace, contentRoots);
  }

  public static boolean hasRootInsideProject(@NotNull VgoDependency dependency, VirtualFile @NotNull [] contentRoots) {
    VirtualFile root = dependency.getRoot();
    // Non-strict ancestry, so a dependency whose root is itself a content root counts as inside
    // the project.
    return root != null && ContainerUtil.exists(contentRoots, contentRoot -> VfsUtilCore.isAncestor(contentRoot, root, false));
  }

  /**
   * Keys the dependencies by their root directory; the root set serves as the source roots and
   * drives equality.
   */
  public abstract static class VgoDependenciesLibrary extends GoSyntheticLibrary implements ItemPresentation {
    @NotNull private final Map<VirtualFile, VgoDependency> myDependencies;

    protected VgoDependenciesLibrary(@NotNull @NonNls String id, @NotNull Collection<VgoDependency> dependencies) {
      super(id, VgoDependenciesLibrary::shouldExclude);
      // Dependencies without a root or with an invalid root are dropped, so every key is a live
      // directory.
      myDependencies = Collections.unmodifiableMap(
        JBIterable
          .from(dependencies)
          .filter(dependency -> dependency.getRoot() != null && dependency.getRoot().isValid())
          .toMap(VgoDependency::getRoot, dependency -> dependency));
    }

    @Override
    @NotNull
    public Collection<VirtualFile> getSourceRoots() {
      return myDependencies.keySet();
    }

    @NotNull
    public Map<VirtualFile, VgoDependency> getDependencies() {
      return myDependencies;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      VgoDependenciesLibrary library = (VgoDependenciesLibrary)o;
      // Only the root sets are compared, not the dependency objects, so two libraries over the
      // same directories are equal at this level.
      return myDependencies.keySet().equals(library.myDependencies.keySet());
    }

    @Override
    public int hashCode() {
      return Objects.hash(myDependencies.keySet());
    }

    public static boolean shouldExclude(boolean isDir,
                                        @NotNull String filename,
                                        @NotNull BooleanSupplier isRoot,
                                        @NotNull BooleanSupplier isStrictRootChild,
                                        @NotNull BooleanSupplier hasParentAndGrandparent) {
      // Directories are never excluded, so the whole tree under each root stays walkable.
      if (isDir) return false;
      // A file stays only if GoUtil.fileToIgnore rejects its name and it is go.mod or has the Go
      // file type; for example main.go stays while README.md is excluded.
      return GoUtil.fileToIgnore(filename) ||
             !"go.mod".contentEquals(filename) &&
             FileTypeManager.getInstance().getFileTypeByFileName(filename) != GoFileType.INSTANCE;
    }
  }

  public static final class VgoModuleDependenciesLibrary extends VgoDependenciesLibrary {
    @NotNull private final String myModuleName;

    public VgoModuleDependenciesLibrary(@NotNull VgoModule module, @NotNull Collection<VgoDependency> dependencies) {
      // The id is tied to the Go module's root url, so each module gets its own library id.
      super("VgoModuleDependenciesLibrary::" + module.getRoot().getUrl(), dependencies);
      myModuleName = module.getImportPath();
    }

    @NotNull
    @Override
    public String getPresentableText() {
      return "Go Modules <" + myModuleName + ">";
    }

    @NotNull
    @Override
    public Icon getIcon(boolean unused) {
      return AllIcons.Nodes.PpLib;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      // Adds the import path to the root-set comparison, so two modules resolving to the same
      // roots still count as distinct libraries.
      if (!super.equals(o)) return false;
      VgoModuleDependenciesLibrary library = (VgoModuleDependenciesLibrary)o;
      return myModuleName.equals(library.myModuleName);
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), myModuleName);
    }
  }

  public static final class VgoWorkspaceDependenciesLibrary extends VgoDependenciesLibrary {
    @NotNull private final Project myProject;
    @NotNull private final VgoWorkspace myWorkspace;
    /**
     * Mutable and filled after construction by addMainModule; it takes no part in equals or
     * hashCode.
     */
    @NotNull private final List<VgoModule> myMainModules = new ArrayList<>();

    /**
     * Takes the main modules and dependencies ready-made, unlike the private constructor used by
     * the provider.
     */
    public VgoWorkspaceDependenciesLibrary(@NotNull Project project,
                                           @NotNull VgoWorkspace workspace,
                                           @NotNull Collection<String> workspaceUrls,
                                           @NotNull Collection<VgoModule> mainModules,
                                           @NotNull Collection<VgoDependency> externalDependencies) {
      super(createId(workspace, workspaceUrls), externalDependencies);
      myProject = project;
      myWorkspace = workspace;
      myMainModules.addAll(mainModules);
    }

    private VgoWorkspaceDependenciesLibrary(@NotNull Project project,
                                            @NotNull VgoWorkspace workspace,
                                            @NotNull Collection<String> workspaceUrls) {
      // Dependencies are computed from the workspace against the project's current content roots
      // at construction time.
      super(createId(workspace, workspaceUrls),
            workspace.getExternalDependencies(ProjectRootManager.getInstance(project).getContentRoots()));
      myProject = project;
      myWorkspace = workspace;
    }

    /**
     * Builds a library id from the workspace root url, adding the number of earlier uses of the same url
     * to keep ids distinct; records the url in {@code workspaceUrls}.
     */
    @NotNull
    private static String createId(@NotNull VgoWorkspace workspace, @NotNull Collection<String> workspaceUrls) {
      String url = workspace.getRoot().getUrl();
      // Counts earlier uses of the same url before recording this one. Example: the first
      // workspace rooted at a url gets the plain id; a second, non-equal workspace with that url
      // sees count 1 and gets the id with 1:: before the url.
      long number = ContainerUtil.count(workspaceUrls, someUrl -> someUrl.equals(url));
      workspaceUrls.add(url);
      if (number == 0) {
        return "VgoWorkspaceDependenciesLibrary::" + url;
      }
      return "VgoWorkspaceDependenciesLibrary::" + number + "::" + url;
    }

    @NotNull
    @Override
    public String getPresentableText() {
      VirtualFile[] contentRoots = ProjectRootManager.getInstance(myProject).getContentRoots();
      VirtualFile goWork = myWorkspace.getGoWork();
      // A relative path is tried only when the project has exactly one content root; if go.work is
      // not under it, getRelativePath gives null and the full presentable url is shown instead.
      // Example: root /p and /p/go.work show "Go Workspace <go.work>".
      String relativePath = contentRoots.length == 1 ? VfsUtilCore.getRelativePath(goWork, contentRoots[0]) : null;
      return "Go Workspace <" + ObjectUtils.notNull(relativePath, goWork.getPresentableUrl()) + ">";
    }

    @NotNull
    @Override
    public Icon getIcon(boolean unused) {
      return AllIcons.Nodes.PpLibFolder;
    }

    @NotNull
    Collection<VgoModule> getMainModules() {
      return myMainModules;
    }

    void addMainModule(@NotNull VgoModule module) {
      myMainModules.add(module);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      if (!super.equals(o)) return false;
      VgoWorkspaceDependenciesLibrary library = (VgoWorkspaceDependenciesLibrary)o;
      // Workspace equality is added to the root-set check; the main modules are ignored.
      return myWorkspace.equals(library.myWorkspace);
    }

    @Override
    public int hashCode() {
      return Objects.hash(super.hashCode(), myWorkspace);
    }
  }

  /**
   * Exposes the go.mod files found under the modules' dependencies roots, with no dependency
   * mapping of its own.
   */
  public static final class VgoModFilesLibrary extends GoSyntheticLibrary {

    @NotNull private final Collection<VirtualFile> myRoots;

    private VgoModFilesLibrary(@NotNull Collection<VirtualFile> roots) {
      super("VgoModFilesLibrary", VgoModFilesLibrary::shouldExclude);
      // Invalid roots are dropped at construction, so a root deleted later stays until a new
      // instance is built.
      myRoots = ContainerUtil.filter(roots, VirtualFile::isValid);
    }

    @NotNull
    @Override
    public Collection<VirtualFile> getSourceRoots() {
      return myRoots;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;
      VgoModFilesLibrary library = (VgoModFilesLibrary)o;
      // The filtered root list is compared as a List, so element order is part of equality.
      return myRoots.equals(library.myRoots);
    }

    @Override
    public int hashCode() {
      return Objects.hash(myRoots);
    }

    public static boolean shouldExclude(boolean isDir,
                                        @NotNull String filename,
                                        @NotNull BooleanSupplier isRoot,
                                        @NotNull BooleanSupplier isStrictRootChild,
                                        @NotNull BooleanSupplier hasParentAndGrandparent) {
      if (isDir) {
        // A directory named cache is excluded only as a direct child of a root; deeper cache
        // directories are still walked.
        return "cache".contentEquals(filename) && isStrictRootChild.getAsBoolean();
      }
      // Every file other than go.mod is excluded, so only module descriptors are indexed from
      // these roots.
      return !"go.mod".contentEquals(filename);
    }

  }
}
