package com.selradex.sdk;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.roots.ProjectRootManager;
import com.selradex.configuration.GoSdkConfigurable;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.combobox.GoSdkList;
import com.selradex.util.GoUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public final class GoSdkUtil {
  private GoSdkUtil() {
  }

  public enum FeatureSupported {YES, NO, NEED_VERSION_UPDATE}

  /**
   * Whether the code at an element may use a feature: NO when the SDK lacks it (or, unless supportedWithoutSdk, when
   * there is no valid SDK), NEED_VERSION_UPDATE when the SDK has it but the Go version the file is written for (its
   * module's, say) does not, else YES.
   */
  @NotNull
  public static FeatureSupported featureSupported(@NotNull PsiElement element,
                                                  boolean supportedWithoutSdk,
                                                  @NotNull Predicate<GoSdkVersion> feature) {
    GoSdk sdk = GoSdkService.getInstance(element.getProject()).getSdk(GoUtil.module(element));
    if (!sdk.isValid()) return supportedWithoutSdk ? FeatureSupported.YES : FeatureSupported.NO;
    if (!feature.test(sdk.getMajorVersion())) return FeatureSupported.NO;
    PsiFile file = element.getContainingFile();
    for (GoTargetSdkVersionProvider provider : GoTargetSdkVersionProvider.EP_NAME.getExtensionList()) {
      if (file == null || !provider.isApplicable(file)) continue;
      GoSdkVersion target = GoSdkVersion.fromText(provider.getTargetSdkVersion(file));
      if (target != null && !feature.test(target)) return FeatureSupported.NEED_VERSION_UPDATE;
    }
    return FeatureSupported.YES;
  }

  /** Whether a file is in the sources of the SDK. */
  public static boolean isInSdk(@NotNull Project project, @Nullable Module module, @Nullable VirtualFile file) {
    VirtualFile src = GoSdkService.getInstance(project).getSdk(module).getSrcDir();
    return src != null && file != null && VfsUtilCore.isAncestor(src, file, false);
  }

  /** A warning with a link that opens the Go SDK settings. */
  public static void notifyWithConfigureAction(@NotNull Project project, @NotNull String title, @NotNull String content) {
    Notification notification = new Notification("Go", title, content, NotificationType.WARNING);
    notification.addAction(NotificationAction.createSimple(GoBundle.message("go.fix.configure.go.sdk.text"),
                                                           () -> ShowSettingsUtil.getInstance().showSettingsDialog(project, GoSdkConfigurable.class)));
    Notifications.Bus.notify(notification, project);
  }

  /** The modules of a project that are Go modules. */
  @NotNull
  public static List<Module> getGoModules(@NotNull Project project) {
    List<Module> result = new ArrayList<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      if (GoSdkService.getInstance(project).isGoModule(module)) result.add(module);
    }
    return result;
  }

  /** Sets up the first SDK found on this machine (see GoSdkList) for a project, or its module, that has no valid SDK. */
  public static void automaticallyInitializeSdk(@NotNull Project project, @Nullable Module module) {
    GoSdkService service = GoSdkService.getInstance(project);
    List<GoSdk> sdks = GoSdkList.getInstance().getSdks();
    if (service.isAutomaticInitializationEnabled() && !service.getSdk(module).isValid() && !sdks.isEmpty()) {
      service.setSdkHomePath(sdks.get(0).getHomePath());
    }
  }

  /** Keeps a project on the SDK set in its settings: none is taken from GOROOT or the PATH, nor set up automatically. */
  public static void disableAutomaticSdkInitialization(@NotNull Project project) {
    GoSdkService.getInstance(project).disableAutomaticInitialization();
  }

  /** The folders of the GOPATH environment variable. */
  @NotNull
  public static List<VirtualFile> getGoPathsRootsFromEnvironment() {
    List<VirtualFile> result = new ArrayList<>();
    String goPath = System.getenv("GOPATH");
    for (String path : goPath == null ? new String[0] : goPath.split(File.pathSeparator)) {
      VirtualFile root = path.isEmpty() ? null : LocalFileSystem.getInstance().findFileByPath(path);
      if (root != null && root.isDirectory()) result.add(root);
    }
    return result;
  }

  /** The GOPATH that go uses when none is set, ~/go, if it exists. */
  @Nullable
  public static VirtualFile getDefaultGoPath() {
    VirtualFile root = LocalFileSystem.getInstance().findFileByIoFile(new File(System.getProperty("user.home"), "go"));
    return root != null && root.isDirectory() ? root : null;
  }

  /** The release line of a version ("1.19" for "1.19.8"), or null when the text has none. */
  @Nullable
  public static String getSdkMajorVersion(@Nullable String version) {
    GoSdkVersion majorVersion = GoSdkVersion.fromText(version);
    return majorVersion != null ? majorVersion.toString() : null;
  }

  /** What a cached value computed from Go code depends on besides the given trackers: the SDK and the libraries of the module. */
  @NotNull
  public static Object[] getSdkAndLibrariesCacheDependencies(@NotNull Project project, @Nullable Module module, @NotNull Object... extraDependencies) {
    List<Object> dependencies = new ArrayList<>(List.of(extraDependencies));
    dependencies.add(GoSdkService.getInstance(project));
    dependencies.add(ProjectRootManager.getInstance(project));
    return dependencies.toArray();
  }
}
