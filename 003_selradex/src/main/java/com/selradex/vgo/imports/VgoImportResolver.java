/*
 * Resolves Go import paths to package directories when the Go modules integration is enabled, and
 * returns null from each entry point when it is off. The path-based resolve caches results per
 * file, per IDEA module or per project in a map that is rebuilt when the SDK, libraries, directory
 * structure or module registry change. Each uncached lookup tries the SDK source directory first,
 * then the context file's go.work workspace or Go module, then the Go modules of the IDEA module,
 * and finally every Go module in the project. The reference-based resolve follows the same
 * SDK-then-module order for a single import segment, and other methods supply quick fixes and
 * notification actions for imports that do not resolve. A small logger buffers trace lines and
 * writes one debug entry per resolve.
 */
package com.selradex.vgo.imports;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.imports.DefaultGoImportResolver;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportReferenceSet;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.util.GoGetPackageUtil;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoDirectoryStructureModificationTracker;
import com.selradex.vgo.VgoChooseModuleDialog;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.mod.quickfix.VgoAddModuleToWorkspaceFix;
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoWorkspace;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no per-instance state; the only field is the logger, and all caching is kept by
 * CachedValuesManager on the chosen holder.
 */
public class VgoImportResolver implements GoImportResolver {
  private static final Logger LOG = Logger.getInstance(VgoImportResolver.class);

  @Override
  @Nullable
  @SuppressWarnings("unchecked")
  public Collection<GoPackage> resolve(@NotNull String importPath, @NotNull Project project, @Nullable Module contextModule, @Nullable ResolveState context) {
    // A disabled integration gives null, while an empty path gives an empty list, so the caller
    // can tell "no answer" apart from "nothing matches".
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    if (importPath.isEmpty()) {
      return Collections.emptyList();
    }

    PsiElement contextElement = GoPsiImplUtil.getContextElement(context);

    PsiFile psiFile = contextElement != null ? contextElement.getContainingFile() : null;
    // Completion works on a copy of the file; mapping it back to the original makes the cache key
    // and the module lookup use the real file.
    PsiFile file = psiFile != null ? CompletionUtil.getOriginalOrSelf(psiFile) : null;

    // If the given module is not the file's module, the result is computed uncached, so no cache
    // entry holds a result built for the wrong module.
    if (file != null && contextModule != null && GoUtil.module(file) != contextModule) {
      LOG.error("Resolve is requested with a file and unrelated module");
      return innerResolve(importPath, project, contextModule, file, MyDebugLogger.DISABLED);
    }

    // The cache lives on the most specific holder available: the file, else the module, else the
    // project. With no context element and a null module, results are cached on the project.
    UserDataHolder cacheHolder = ObjectUtils.notNull(file, ObjectUtils.notNull(contextModule, project));
    ConcurrentMap<String, Collection<GoPackage>> cachedMap = CachedValuesManager.getManager(project).getCachedValue(cacheHolder, () -> {
      // For a file holder the module is the file's module; for a project holder tryCast yields
      // null, which later selects the global resolve.
      Module module = cacheHolder instanceof PsiFile ? GoUtil.module(file) : ObjectUtils.tryCast(cacheHolder, Module.class);
      if (module != null && module.isDisposed() || project.isDisposed()) {
        return null;
      }
      // Each import path is computed on its first get and stored with a weak value, so an entry
      // that is no longer referenced can be collected and is recomputed on the next request.
      ConcurrentMap<String, Collection<GoPackage>> map = ConcurrentFactoryMap.create((importPathKey) -> {
        // A new logger per key keeps the trace of one import path from mixing with another resolve
        // running at the same time.
        MyDebugLogger log = new MyDebugLogger(false);
        log.resolveStarted(importPathKey, cacheHolder);

        Collection<GoPackage> result = innerResolve(importPathKey, project, module, file, log);

        log.resolveFinished(result);

        return result;
      }, ContainerUtil::createConcurrentWeakValueMap);

      GoDirectoryStructureModificationTracker structure = GoDirectoryStructureModificationTracker.getInstance();
      VgoModulesRegistry vgo = VgoModulesRegistry.getInstance(project);

      // The whole map is dropped when any of these dependencies changes, so stale paths are never
      // served after the SDK, libraries, directories or Go module registry change.
      return CachedValueProvider.Result.create(map, GoSdkUtil.getSdkAndLibrariesCacheDependencies(project, module, structure, vgo));
    });
    // The map lookup itself triggers the computation for a path not seen before.
    return cachedMap != null ? cachedMap.get(importPath) : null;
  }

  @Nullable
  private static Collection<GoPackage> innerResolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                                    @Nullable PsiElement context, @NotNull MyDebugLogger log) {
    // A disposed module yields null, matching the null from the cached path when the module is
    // disposed.
    if (module != null && module.isDisposed()) return null;

    // SDK packages win over module packages: an import such as "fmt" resolves to that directory
    // under the SDK source root before any Go module is consulted.
    VirtualFile sdkHome = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
    if (sdkHome != null) {
      VirtualFile directory = findFileByRelativePath(sdkHome, importPath);
      if (directory != null) {
        log.debug("Resolved to SDK by import path");
        return GoPackage.in(PsiManager.getInstance(project).findDirectory(directory), module);
      }
    }

    // For a code fragment the element it is attached to is used, so resolution follows the file
    // the fragment belongs to.
    PsiElement contextToCheck = context != null && context.getContainingFile() instanceof GoCodeFragment ? context.getContext() : context;
    VirtualFile contextFile = getContextFile(contextToCheck);
    if (contextFile != null) {
      // A go.work file as context resolves only against the workspace's dependencies.
      if (VgoUtil.isGoWorkFile(contextFile)) {
        log.debug("Using Go workspace file as a context");
        return packagesInDirs(innerResolveFromWorkFile(importPath, project, module, contextFile), module);
      }
      // Only the Go module containing the file (the first of the pair) is used; its dependency
      // half is ignored here.
      Pair.NonNull<VgoModule, VgoDependency> moduleAndDependencyOfFile = VgoUtil.findModuleAndDependencyOfFile(project, module, contextFile);
      if (moduleAndDependencyOfFile != null) {
        log.debug("Using Go Module as a context");
        return packagesInDirs(innerResolve(importPath, project, module, moduleAndDependencyOfFile.first, log), module);
      }

      // A file inside the SDK but outside every Go module resolves against the import path
      // contexts derived for the element, using the canonical form of the path.
      if (GoSdkUtil.isInSdk(project, module, contextFile)) {
        String canonicalImportPath = FileUtil.toCanonicalPath(importPath);
        List<VirtualFile> importPathContexts = GoImportReferenceSet.getImportPathContexts(importPath, project, module, contextToCheck).toList();
        log.debug("Resolved to SDK by context file");
        return DefaultGoImportResolver.findPackagesInContexts(canonicalImportPath, importPathContexts, PsiManager.getInstance(project), module);
      }
      // A context file that is in no Go module and not in the SDK gets an empty set, with no
      // fallback to the module-wide or global search.
      log.debug("Resolved to nothing, cannot find context Go Module");
      return Collections.emptySet();
    }

    // at this point we know context file is not specified and resolve is either module-wide or global

    if (module != null) {
      log.debug("Using Go Modules of IDEA module: " + module.getName());
      // Module-wide resolve: all Go modules the registry holds for this IDEA module act as the
      // context together.
      Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules(module);
      return packagesInDirs(innerResolve(importPath, project, module, vgoModules, log), module);
    }

    // resolve is global
    log.debug("Using all Go Modules as a context");
    // The linked set keeps the order in which modules are visited and drops packages found twice.
    Collection<GoPackage> result = new LinkedHashSet<>();
    for (Module goModule : GoSdkUtil.getGoModules(project)) {
      Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules(goModule);
      // Each package is bound to the IDEA module in which its directory was found.
      for (PsiDirectory directory : innerResolve(importPath, project, goModule, vgoModules, log)) {
        result.addAll(GoPackage.in(directory, goModule));
      }
    }
    return result;
  }

  @NotNull
  private static Collection<GoPackage> packagesInDirs(@NotNull Collection<PsiDirectory> resolvedDirs, @Nullable Module module) {
    // Directories are turned into packages in resolve order, and duplicates are dropped by the
    // set.
    Collection<GoPackage> result = new LinkedHashSet<>();
    for (PsiDirectory directory : resolvedDirs) result.addAll(GoPackage.in(directory, module));
    return result;
  }

  @Nullable
  private static VirtualFile findFileByRelativePath(@Nullable VirtualFile root, @NotNull String relativePath) {
    // A null or invalid root yields null instead of a lookup on a stale file.
    return root != null && root.isValid() ? root.findFileByRelativePath(relativePath) : null;
  }

  @Nullable
  private static VirtualFile getContextFile(@Nullable PsiElement context) {
    // A directory context stands for itself; any other element contributes the virtual file of its
    // original containing file.
    if (context instanceof PsiDirectory) {
      return ((PsiDirectory)context).getVirtualFile();
    }
    return context != null ? CompletionUtil.getOriginalOrSelf(context).getContainingFile().getVirtualFile() : null;
  }

  @NotNull
  private static Collection<PsiDirectory> innerResolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                                       @NotNull VgoModule vgoModule, @NotNull MyDebugLogger log) {
    // In vendoring mode with a vendor directory, the import is looked up only under vendor;
    // otherwise dependencies are tried in order and the search stops at the first one that adds a
    // directory.
    Set<PsiDirectory> result = new LinkedHashSet<>();
    boolean isVendoringInCatalog = VgoUtil.isVendoringMode(project, module);
    VirtualFile vendor = isVendoringInCatalog ? getVendor(vgoModule, importPath) : null;
    // Example: dependency "d" and import "d/x" give the dependency root's child "x"; an import
    // matching no dependency leaves resolved false.
    boolean resolved = vendor != null
                       ? addDirectory(result, project, findFileByRelativePath(vendor, importPath))
                       : ContainerUtil.exists(vgoModule.getDependencies(), dependency -> resolveInDependency(importPath, dependency, project, result));
    if (!resolved) {
      // Falls back to the context module itself only when neither vendor nor any dependency
      // produced a directory.
      resolveInDependency(importPath, vgoModule, project, result);
    }
    log.resolveWithContextGoModule(vgoModule, resolved, vendor);
    return result;
  }

  @NotNull
  private static Collection<PsiDirectory> innerResolve(@NotNull String importPath, @NotNull Project project, @Nullable Module module,
                                                       @NotNull Collection<VgoModule> vgoModules, @NotNull MyDebugLogger log) {
    // Unlike the single-module overload, every candidate is tried and all matches are collected
    // rather than stopping at the first hit.
    boolean isVendoringInCatalog = VgoUtil.isVendoringMode(project, module);
    Set<PsiDirectory> result = new LinkedHashSet<>();
    // The Go modules are added first, as dependencies in their own right, so their own packages
    // come before those of their dependencies.
    Collection<VgoDependency> dependencies = new ArrayList<>(vgoModules);
    for (VgoModule vgoModule : vgoModules) {
      log.debug("Context Go Module: " + vgoModule.getRoot().getPath());
      VirtualFile vendor = isVendoringInCatalog ? getVendor(vgoModule, importPath) : null;
      // A module with a vendor directory contributes only its vendored match; its declared
      // dependencies are not added to the candidate list.
      if (vendor != null) {
        log.debug("Resolving to vendor");
        addDirectory(result, project, findFileByRelativePath(vendor, importPath));
      }
      else {
        log.debug("Adding Go Module's dependencies for future resolve");
        dependencies.addAll(vgoModule.getDependencies());
      }
    }

    for (VgoDependency dependency : dependencies) {
      // The size before and after tells the logger whether this dependency added a directory.
      int resultsCount = result.size();
      resolveInDependency(importPath, dependency, project, result);
      log.resolveToGoModuleOrDependency(dependency, resultsCount != result.size());
    }
    return result;
  }

  @NotNull
  private static Collection<PsiDirectory> innerResolveFromWorkFile(@NotNull String importPath, @NotNull Project project,
                                                                   @Nullable Module module, @NotNull VirtualFile workFile) {
    // The workspace is looked up per IDEA module, so without a module nothing can be resolved.
    if (module == null) return Collections.emptySet();

    // The workspace root is the directory holding the go.work file.
    VirtualFile workspaceRoot = workFile.getParent();
    VgoWorkspace workspace = VgoModulesRegistry.getInstance(project).findWorkspaceByRoot(module, workspaceRoot);
    if (workspace != null) {
      Set<PsiDirectory> result = new LinkedHashSet<>();
      for (VgoDependency dependency : workspace.getDependencies()) {
        // The first workspace dependency that adds a directory ends the search.
        if (resolveInDependency(importPath, dependency, project, result)) {
          return result;
        }
      }
    }

    return Collections.emptySet();
  }

  @Nullable
  private static VirtualFile getVendor(@NotNull VgoModule vgoModule, @NotNull String importPath) {
    // Per isEqualOrAncestor(ancestor, path), this is null when the import path equals or is an
    // ancestor of the module's own path and no dependency path equals or is an ancestor of the
    // import path; otherwise the vendor child is looked up.
    if (VfsUtilCore.isEqualOrAncestor(importPath, vgoModule.getImportPath())
        && !ContainerUtil.exists(vgoModule.getDependencies(), dependency -> VfsUtilCore.isEqualOrAncestor(dependency.getImportPath(), importPath))) {
      return null;
    }
    VirtualFile root = vgoModule.getRoot();
    // A missing vendor directory also yields null, so callers fall back to dependency resolution.
    return root.isValid() ? root.findChild("vendor") : null;
  }

  /**
   * Returns true only when a new directory was added; a missing, invalid or already present
   * directory returns false.
   */
  private static boolean addDirectory(@NotNull Set<PsiDirectory> result, @NotNull Project project, @Nullable VirtualFile dependencyRoot) {
    if (dependencyRoot != null) {
      PsiDirectory directory = dependencyRoot.isValid() ? PsiManager.getInstance(project).findDirectory(dependencyRoot) : null;
      if (directory != null) {
        return result.add(directory);
      }
    }
    return false;
  }

  private static boolean resolveInDependency(@NotNull String importPath,
                                             @NotNull VgoDependency dependency,
                                             @NotNull Project project,
                                             @NotNull Set<PsiDirectory> result) {
    // An exact match resolves to the dependency root itself.
    if (importPath.equals(dependency.getImportPath())) {
      return addDirectory(result, project, dependency.getRoot());
    }
    // The trailing slash stops dependency "d" from matching "dx/y"; import "d/x/y" resolves to
    // "x/y" under the dependency root.
    String prefix = dependency.getImportPath() + "/";
    if (importPath.startsWith(prefix)) {
      VirtualFile root = dependency.getRoot();
      String relativePath = StringUtil.trimStart(importPath, prefix);
      return addDirectory(result, project, findFileByRelativePath(root, relativePath));
    }
    return false;
  }

  @Nullable
  @Override
  public ResolveResult[] resolve(@NotNull GoImportReference reference) {
    PsiElement element = reference.getElement();
    Project project = element.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    Module module = GoUtil.module(element);
    // Only the first segment of a non-relative import is checked against the SDK, for example
    // "net" in "net/http".
    if (reference.isFirst() && !((GoImportReferenceSet)reference.getFileReferenceSet()).isRelativeImport()) {
      VirtualFile sdkHome = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
      if (sdkHome != null) {
        VirtualFile directory = findFileByRelativePath(sdkHome, reference.getCanonicalText());
        if (directory != null) {
          return createResults(project, directory);
        }
      }
    }
    // The original file is used so completion copies map to the Go module of the real file.
    VirtualFile contextFile = CompletionUtil.getOriginalOrSelf(element).getContainingFile().getVirtualFile();
    Pair.NonNull<VgoModule, VgoDependency> modules = VgoUtil.findModuleAndDependencyOfFile(project, module, contextFile);
    // A file in no Go module gets null when it lies in the SDK and an empty array otherwise.
    if (modules == null) {
      return GoSdkUtil.isInSdk(project, module, reference.getElement().getContainingFile().getVirtualFile())
             ? null
             : ResolveResult.EMPTY_ARRAY;
    }

    // The path is rebuilt from the first segment up to this one, so every segment resolves to its
    // own directory.
    Collection<PsiDirectory> directories = innerResolve(getImportPath(reference), project, module, modules.first, MyDebugLogger.DISABLED);
    if (!directories.isEmpty()) return PsiElementResolveResult.createResults(directories);

    // An unresolved full path yields an empty array, while a segment before the last yields null.
    return reference.isLast() ? ResolveResult.EMPTY_ARRAY : null;
  }

  @NotNull
  @Override
  public ThreeState supportsCanonicalImportPath(@NotNull Project project, @Nullable Module module) {
    // With the integration on, canonical import paths are reported as unsupported; otherwise the
    // answer is left UNSURE.
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }

  @NotNull
  @Override
  public ThreeState supportsRelativeImportPaths(@NotNull Project project, @Nullable Module module) {
    // Relative import paths follow the same rule as canonical ones.
    return VgoProjectSettings.getInstance(project).isIntegrationEnabled() ? ThreeState.NO : ThreeState.UNSURE;
  }

  @Nullable
  @Override
  public List<LocalQuickFix> getUnresolvedQuickFixes(@NotNull GoImportReference reference) {
    PsiElement element = reference.getElement();
    Project project = element.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    Module module = GoUtil.module(element);
    // No IDEA module means no fixes, an empty list rather than the null used for a disabled
    // integration.
    if (module == null) return Collections.emptyList();

    PsiFile psiFile = element.getContainingFile();
    VirtualFile virtualFile = psiFile != null ? psiFile.getVirtualFile() : null;
    VgoModule vgoModule = VgoModulesRegistry.getInstance(project).findVgoModule(module, virtualFile);
    if (vgoModule == null) {
      // A file outside every Go module is offered the add-to-workspace fix; the list is empty when
      // createFix returns null.
      return ContainerUtil.createMaybeSingletonList(VgoAddModuleToWorkspaceFix.createFix(module, virtualFile));
    }
    // Inside a Go module, the only fix offered syncs that module's dependencies.
    return Collections.singletonList(new VgoSyncDependencyFix(vgoModule));
  }

  @Nullable
  @Override
  @SuppressWarnings("DialogTitleCapitalization")
  public List<NotificationAction> getInstallPackageActions(@NotNull String importPath,
                                                           @NotNull Project project,
                                                           @NotNull Notification notification) {
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) return null;

    // The install-as-tool action is offered in every case and always comes last in the list.
    NotificationAction installAsToolAction = NotificationAction.createSimple(GoBundle.message("go.notification.install.as.tool.action.text"),
                                                                             () -> {
                                                                               // The notification is expired before the install
                                                                               // starts, so its actions cannot be triggered again.
                                                                               notification.expire();
                                                                               GoGetPackageUtil.installTool(project, null, null, importPath);
                                                                             });

    Collection<VgoModule> vgoModules = VgoModulesRegistry.getInstance(project).getModules();
    // With no Go modules there is nothing to add a dependency to, so only the tool install is
    // offered.
    if (vgoModules.isEmpty()) {
      return Collections.singletonList(installAsToolAction);
    }
    if (vgoModules.size() == 1) {
      return Arrays.asList(
        NotificationAction.createSimple(GoBundle.message("go.notification.add.to.module.action.text"), () -> {
          notification.expire();
          // With exactly one Go module the dependency is added to it directly, without asking.
          VgoModule firstModule = vgoModules.iterator().next();
          VgoUtil.addDependencyToGoMod(importPath, project, firstModule);
        }),
        installAsToolAction
      );
    }
    else {
      return Arrays.asList(
        NotificationAction.createSimple(GoBundle.message("go.notification.add.to.module.action.text") + "...", () -> {
          notification.expire();
          // With several Go modules the user picks the targets; cancelling the dialog adds
          // nothing.
          VgoChooseModuleDialog dialog = new VgoChooseModuleDialog(project, vgoModules);
          if (dialog.showAndGet()) {
            for (VgoModule module : dialog.getSelectedModules()) {
              VgoUtil.addDependencyToGoMod(importPath, project, module);
            }
          }
        }),
        installAsToolAction
      );
    }
  }

  @NotNull
  private static ResolveResult[] createResults(@NotNull Project project, @Nullable VirtualFile directory) {
    // A directory without a PSI directory gives an empty array instead of a null element.
    PsiDirectory psiDirectory = directory != null ? PsiManager.getInstance(project).findDirectory(directory) : null;
    return psiDirectory != null ? PsiElementResolveResult.createResults(psiDirectory) : ResolveResult.EMPTY_ARRAY;
  }

  @NotNull
  private static String getImportPath(@NotNull GoImportReference reference) {
    // Example: segments "a", "b", "c" with this reference at index 1 give "a/b"; a slash goes
    // before every segment except index 0.
    StringBuilder importPath = new StringBuilder();
    for (FileReference fileReference : reference.getFileReferenceSet().getAllReferences()) {
      if (fileReference.getIndex() <= reference.getIndex()) {
        if (fileReference.getIndex() > 0) importPath.append('/');
        importPath.append(fileReference.getCanonicalText());
      }
    }
    return importPath.toString();
  }

  /**
   * Collects trace lines in a buffer and emits them as one debug entry when the resolve finishes.
   */
  private static class MyDebugLogger {
    private final StringBuilder myBuffer = new StringBuilder();
    private final boolean myDisabled;

    /**
     * Shared by the uncached paths; since every method returns before touching the buffer, the
     * shared instance never changes.
     */
    static final MyDebugLogger DISABLED = new MyDebugLogger(true);

    private MyDebugLogger(boolean disabled) {
      myDisabled = disabled;
    }

    void resolveStarted(@NotNull String importPath, @NotNull UserDataHolder context) {
      if (isDisabled()) return;
      myBuffer.append("Resolve started").append('\n');
      myBuffer.append("Import path: ").append(importPath).append('\n');
      if (context instanceof GoFile) {
        // A file with no virtual file is printed as "null".
        String path = Optional.ofNullable(((GoFile)context).getVirtualFile()).map(VirtualFile::getPath).orElse("null");
        myBuffer.append("Context file: ").append(path).append('\n');
      }
      // A project holder adds no context line, since it is neither a file nor a module.
      if (context instanceof Module) {
        myBuffer.append("Context module: ").append(((Module)context).getName()).append('\n');
      }
    }

    void debug(@NotNull String message) {
      if (isDisabled()) return;
      myBuffer.append(message).append('\n');
    }

    /**
     * The vendor argument tells whether a successful resolve came from vendor or from a
     * dependency.
     */
    void resolveWithContextGoModule(@NotNull VgoModule vgoModule, boolean resolvedToVendorOrDependency, @Nullable VirtualFile vendor) {
      if (isDisabled()) return;
      myBuffer.append("Context Go Module: ").append(vgoModule.getRoot().getPath()).append('\n');
      if (resolvedToVendorOrDependency) {
        if (vendor != null) {
          myBuffer.append("Resolved to vendor").append('\n');
        }
        else {
          myBuffer.append("Resolved to context Go Module's dependency").append('\n');
        }
      }
      else {
        myBuffer.append("Resolving to context Go Module itself").append('\n');
      }
    }

    void resolveToGoModuleOrDependency(@NotNull VgoDependency moduleOrDependency, boolean resolved) {
      if (isDisabled()) return;
      if (resolved) {
        // A dependency without a root is shown by its import path.
        String dependencyText = Optional.ofNullable(moduleOrDependency.getRoot()).map(VirtualFile::getPath).orElse(moduleOrDependency.getImportPath());
        myBuffer.append("Resolved to Go Module or dependency: ").append(dependencyText).append('\n');
      }
    }

    void resolveFinished(@Nullable Collection<GoPackage> result) {
      if (isDisabled()) return;

      if (result == null) {
        myBuffer.append("Resolve result: null").append('\n');
      }
      else if (result.isEmpty()) {
        myBuffer.append("Resolve result: no results").append('\n');
      }
      else {
        myBuffer.append("Resolve result:").append('\n');
        for (GoPackage aPackage : result) {
          myBuffer.append(aPackage.toString()).append('\n');
        }
      }
      // The buffer is written once, with its trailing newline trimmed.
      LOG.debug(myBuffer.toString().trim());
    }

    private boolean isDisabled() {
      // The debug level is checked on each call, so turning debug logging on or off takes effect
      // for calls made after the change.
      return myDisabled || !LOG.isDebugEnabled();
    }
  }
}
