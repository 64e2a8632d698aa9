package com.selradex.sdk;

import com.selradex.GoLibrariesUtil;
import com.selradex.sdk.combobox.GoSdkList;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.RootsChangeRescanningInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Go SDK of a project: the one set in the Go SDK settings, else (unless automatic initialization is disabled) the one
 * whose home is the GOROOT environment variable, else the one of the {@code go} on the PATH.
 */
public class GoSdkService {
  private final Project myProject;
  private String mySdkHomePath = "";
  private volatile GoSdk mySdk;
  private volatile boolean myAutomaticInitialization = true;

  public GoSdkService(@NotNull Project project) {
    myProject = project;
  }

  public static GoSdkService getInstance(@NotNull Project project) {
    return project.getService(GoSdkService.class);
  }

  /** Sets the SDK, a change of the project's libraries. */
  public void setSdkHomePath(@NotNull String homePath) {
    GoLibrariesUtil.updateLibraries(myProject, RootsChangeRescanningInfo.TOTAL_RESCAN, () -> {
      mySdkHomePath = homePath.trim();
      mySdk = null;
    }, null);
  }

  public boolean isAutomaticInitializationEnabled() {
    return myAutomaticInitialization;
  }

  /** From now on only the SDK set in the settings counts. */
  public void disableAutomaticInitialization() {
    myAutomaticInitialization = false;
    mySdk = null;
  }

  /** A module is a Go module when it has a valid Go SDK. */
  public boolean isGoModule(@Nullable Module module) {
    return module != null && getSdk(module).isValid();
  }

  /** Found once, and again after the settings change. */
  @NotNull
  public GoSdk getSdk(@Nullable Module module) {
    GoSdk sdk = mySdk;
    if (sdk == null) mySdk = sdk = findSdk();
    return sdk;
  }

  @NotNull
  private GoSdk findSdk() {
    if (!mySdkHomePath.isEmpty()) return GoSdk.fromHomePath(mySdkHomePath);
    if (!myAutomaticInitialization) return GoSdk.NULL;
    String goRoot = System.getenv("GOROOT");
    if (goRoot != null && !goRoot.isEmpty()) return GoSdk.fromHomePath(goRoot);
    for (String home : GoSdkList.findHomesOnPath()) {
      GoSdk sdk = GoSdk.fromHomePath(home);
      if (sdk != GoSdk.NULL) return sdk;
    }
    return GoSdk.NULL;
  }

  @Override
  public String toString() {
    return "sdk=" + getSdk(null) + "\n";
  }
}
