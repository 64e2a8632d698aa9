/*
 * Gathers per-project statistics about the Go setup: SDK version, dependency-manager marker files,
 * vendor directories, and imported packages matched against whitelists. getMetrics schedules
 * calculateMetrics as a non-blocking read action that waits for smart mode, expires with the
 * project's plugin disposable and runs on the non-urgent executor. calculateMetrics walks each Go
 * module for SDK, dependency-manager and vendor events, then scans the import index once over the
 * union of all module scopes. All events go into one set, so identical events from several modules
 * collapse into one.
 */
package com.selradex.statistics;

import com.selradex.GoPluginDisposable;
import com.selradex.index.GoImportIndex;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.statistics.errors.GoStatisticsWhiteListsService;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendorDirectoriesCollector;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.BooleanEventField;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.internal.statistic.eventLog.events.StringEventField;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.eventLog.validator.rules.impl.LocalFileCustomValidationRule;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.application.NonBlockingReadAction;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.concurrency.NonUrgentExecutor;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.CancellablePromise;

public final class GoUserEnvironmentStatisticsCollector extends ProjectUsagesCollector {
  private final static EventLogGroup GROUP = new EventLogGroup("go.user.environment", 6);

  /**
   * Accepts the literal devel or a dotted numeric version with an optional beta or rc suffix, such
   * as 1.21 or 1.22rc1, which matches what normalizeVersion returns for those inputs.
   */
  public static final StringEventField SDK_VERSION = new StringEventField("sdk_version") {
    @Override
    public @NotNull List<String> getValidationRule() {
      return List.of("{enum:devel}", "{regexp:(\\d+\\.?)*\\d+((beta|rc)\\d+)?}");
    }
  };

  private static final StringEventField SDK_MAJOR_VERSION = EventFields.StringValidatedByRegexp("sdk_major_version", "version");

  private static final VarargEventId SDK = GROUP.registerVarargEvent(
    "sdk",
    SDK_VERSION,
    SDK_MAJOR_VERSION
  );

  private static final EventId1<Boolean> HAS_VENDOR = GROUP.registerEvent("has.vendor", EventFields.Enabled);

  /**
   * These names tie the {util#...} references in the field validation rule to the rule classes at
   * the end of this class.
   */
  private static final String PACKAGE_IMPORT_PATH = "package_import_path";
  private static final String STD_PACKAGE_IMPORT_PATH = "std_package_import_path";

  /**
   * A path passes validation if either the third-party or the standard-library rule accepts it.
   */
  private static final StringEventField PACKAGE_IMPORT_PATH_FIELD = new StringEventField(PACKAGE_IMPORT_PATH) {
    @Override
    public @NotNull List<String> getValidationRule() {
      return List.of("{util#" + PACKAGE_IMPORT_PATH + "}", "{util#" + STD_PACKAGE_IMPORT_PATH + "}");
    }
  };

  private static final BooleanEventField IS_STD_PACKAGE_IMPORT = EventFields.Boolean("is_std_package_import");

  /**
   * Each pattern is anchored at the start and allows one to three numeric parts; for 1.20.5 linux,
   * RELEASE yields 1.20.5 and the rest is dropped.
   */
  private static final Pattern BETA = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?beta[0-9]+");
  private static final Pattern RC = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?rc[0-9]+");
  private static final Pattern RELEASE = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?");

  /**
   * These seven names are exactly the values addDependencyManager reports.
   */
  private static final EventId1<String> DEPENDENCY_MANAGER =
    GROUP.registerEvent(
      "dependency.manager",
      EventFields.String("dependency_manager_name", List.of("Dep", "Glide", "RubiGo", "GoGradle", "Trash", "vgo", "GoDep"))
    );

  private static final EventId2<String, Boolean> PACKAGE_IMPORT = GROUP.registerEvent("package.import",
                                                                                      PACKAGE_IMPORT_PATH_FIELD,
                                                                                      IS_STD_PACKAGE_IMPORT);

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @Override
  public @NotNull CancellablePromise<? extends Set<MetricEvent>> getMetrics(@NotNull Project project, @Nullable ProgressIndicator indicator) {
    // calculateMetrics runs inside a read action; when an indicator is given, the action is
    // wrapped with it.
    NonBlockingReadAction<Set<MetricEvent>> action = ReadAction.nonBlocking(() -> calculateMetrics(project));
    if (indicator != null) {
      action = action.wrapProgress(indicator);
    }
    // Smart mode is needed because addImportedPackages queries the import index; disposal of the
    // plugin disposable cancels the pending computation.
    return action.expireWith(GoPluginDisposable.getInstance(project))
      .inSmartMode(project)
      .submit(NonUrgentExecutor.getInstance());
  }

  public @NotNull Set<MetricEvent> calculateMetrics(@NotNull Project project) {
    final Set<MetricEvent> result = new HashSet<>();

    Collection<Module> goModules = GoSdkUtil.getGoModules(project);
    for (Module module : goModules) {
      addSdk(project, result, module);
      for (VirtualFile contentRoot : ModuleRootManager.getInstance(module).getContentRoots()) {
        addDependencyManager(result, contentRoot);
      }
      addVendor(result, module);
    }
    // Imports are scanned once after the loop because the scan uses the union of every module's
    // scope.
    addImportedPackages(project, result, goModules);

    return result;
  }

  private static void addSdk(@NotNull Project project, @NotNull Set<MetricEvent> result, @NotNull Module module) {
    GoSdkService service = GoSdkService.getInstance(project);
    String version = service.getSdk(module).getVersion();
    // An empty or null version leaves normalized null, and then no SDK event is added.
    String normalized = StringUtil.isNotEmpty(version) ? normalizeVersion(version) : null;
    String major = StringUtil.nullize(GoSdkUtil.getSdkMajorVersion(normalized));
    // Both values are required; for 1.21.3, the event carries 1.21.3 and the major version derived
    // from it, if that is non-empty.
    if (normalized != null && major != null) {
      result.add(SDK.metric(SDK_VERSION.with(normalized), SDK_MAJOR_VERSION.with(major)));
    }
  }

  /**
   * Beta and rc are checked before a plain release because RELEASE also matches their numeric
   * prefix: 1.22rc1 would otherwise become 1.22. A version starting with anything other than a
   * digit or devel, such as go1.21, becomes other.
   */
  public static @NotNull String normalizeVersion(@NotNull String version) {
    if (version.startsWith("devel")) {
      return "devel";
    }
    String beta = find(BETA, version);
    if (!beta.isEmpty()) return beta;
    String rc = find(RC, version);
    if (!rc.isEmpty()) return rc;
    String release = find(RELEASE, version);
    if (!release.isEmpty()) return release;
    return "other";
  }

  /**
   * An empty string stands for no match, which normalizeVersion checks with isEmpty.
   */
  private static @NotNull String find(@NotNull Pattern pattern, @NotNull String version) {
    Matcher matcher = pattern.matcher(version);
    return matcher.find() ? matcher.group() : "";
  }

  /**
   * The checks are independent and look only at direct children of the root, so one root can
   * report several managers; a root with both go.mod and Gopkg.lock adds vgo and Dep.
   */
  private static void addDependencyManager(@NotNull Set<MetricEvent> result, @NotNull VirtualFile contentRoot) {
    if (contentRoot.findChild("Gopkg.toml") != null || contentRoot.findChild("Gopkg.lock") != null) {
      result.add(DEPENDENCY_MANAGER.metric("Dep"));
    }
    if (contentRoot.findChild("glide.toml") != null || contentRoot.findChild("glide.lock") != null) {
      result.add(DEPENDENCY_MANAGER.metric("Glide"));
    }
    if (contentRoot.findChild("rubigo.toml") != null || contentRoot.findChild("rubigo.lock") != null) {
      result.add(DEPENDENCY_MANAGER.metric("RubiGo"));
    }
    if (contentRoot.findChild("build.gradle") != null) {
      result.add(DEPENDENCY_MANAGER.metric("GoGradle"));
    }
    if (contentRoot.findChild("vendor.conf") != null) {
      result.add(DEPENDENCY_MANAGER.metric("Trash"));
    }
    if (contentRoot.findChild("go.mod") != null) {
      result.add(DEPENDENCY_MANAGER.metric("vgo"));
    }
    // Godeps counts only when it is a directory, while the other markers are not checked for type.
    VirtualFile goDeps = contentRoot.findChild("Godeps");
    if (goDeps != null && goDeps.isDirectory()) {
      result.add(DEPENDENCY_MANAGER.metric("GoDep"));
    }
  }

  /**
   * Only true is ever emitted; modules without vendor directories add nothing.
   */
  private static void addVendor(@NotNull Set<MetricEvent> result, @NotNull Module module) {
    GoVendorDirectoriesCollector collector = GoVendorDirectoriesCollector.getInstance(module.getProject());
    if (!collector.getVendorDirectories(module).isEmpty()) {
      result.add(HAS_VENDOR.metric(true));
    }
  }

  private static void addImportedPackages(@NotNull Project project,
                                          @NotNull Set<MetricEvent> packages,
                                          @NotNull Collection<Module> goModules) {
    if (goModules.isEmpty()) return;
    // Each module's scope from GoUtil.moduleScopeWithoutLibraries is united into one, so each
    // import path is looked up once for all modules.
    GlobalSearchScope scope = goModules.stream()
      .map(module -> GoUtil.moduleScopeWithoutLibraries(project, module))
      .reduce(GlobalSearchScope::uniteWith)
      .orElse(GlobalSearchScope.EMPTY_SCOPE);
    Set<String> thirdPartyWhitelist = GoStatisticsWhiteListsService.getInstance().getImportsSet();
    Set<String> thirdPartyResults = new HashSet<>();
    Set<String> stdWhitelist = GoStatisticsWhiteListsService.getInstance().getStdImportsSet();
    Set<String> stdResults = new HashSet<>();
    // The processor returns false, which stops after the first alias found in scope, so each
    // import path is classified at most once.
    for (String imPath : GoImportIndex.getAllImportPaths(project)) {
      GoImportIndex.processAliasesByImportPath(scope, imPath, (file, alias) -> {
        // A third-party prefix takes precedence, and the standard list is consulted only when none
        // matches; the recorded value is the matched prefix, not the full path.
        String lastLevelImportPath = findImportPathPrefix(thirdPartyWhitelist, imPath);
        if (StringUtil.isNotEmpty(lastLevelImportPath)) {
          thirdPartyResults.add(lastLevelImportPath);
        }
        else {
          String stdImportPath = findImportPathPrefix(stdWhitelist, imPath);
          if (StringUtil.isNotEmpty(stdImportPath)) {
            stdResults.add(stdImportPath);
          }
        }
        return false;
      });
    }
    // Both sets already hold distinct prefixes, so each prefix yields one event; the flag is false
    // for third-party and true for standard-library imports.
    for (String result : thirdPartyResults) {
      packages.add(PACKAGE_IMPORT.metric(result, false));
    }
    for (String result : stdResults) {
      packages.add(PACKAGE_IMPORT.metric(result, true));
    }
  }

  /**
   * Returns the path itself if listed, otherwise the longest listed prefix that ends just before a
   * slash, scanning from the right. With prefixes {github.com/a/b} and path github.com/a/b/c/d,
   * github.com/a/b/c misses and github.com/a/b hits. Returns null when nothing matches, including
   * an unlisted path with no slash.
   */
  static @Nullable String findImportPathPrefix(@NotNull Set<String> prefixes, @NotNull String importPath) {
    if (prefixes.contains(importPath)) return importPath;
    for (int i = importPath.length() - 1; i >= 0; i--) {
      if (importPath.charAt(i) == '/') {
        String prefix = importPath.substring(0, i);
        if (prefixes.contains(prefix)) {
          return prefix;
        }
      }
    }
    return null;
  }

  /**
   * Backs the std_package_import_path rule with the classpath resource
   * /statistics/std.packages.txt, loaded relative to the collector class.
   */
  public static class StdPackageImportPathValidationRule extends LocalFileCustomValidationRule {
    protected StdPackageImportPathValidationRule() {
      super(STD_PACKAGE_IMPORT_PATH, GoUserEnvironmentStatisticsCollector.class, "/statistics/std.packages.txt");
    }
  }

  /**
   * Backs the package_import_path rule with the classpath resource
   * /statistics/awesome.go.packages.txt.
   */
  public static class PackageImportPathValidationRule extends LocalFileCustomValidationRule {
    protected PackageImportPathValidationRule() {
      super(PACKAGE_IMPORT_PATH, GoUserEnvironmentStatisticsCollector.class, "/statistics/awesome.go.packages.txt");
    }
  }
}
