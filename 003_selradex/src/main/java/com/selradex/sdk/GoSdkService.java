package com.selradex.sdk;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

/**
 * The Go SDK of a project: the one set in the Go SDK settings, else the one whose home is the GOROOT environment
 * variable, else the one of the {@code go} on the PATH.
 */
public class GoSdkService {
  private String mySdkHomePath = "";
  private volatile GoSdk mySdk;

  public static GoSdkService getInstance(@NotNull Project project) {
    return project.getService(GoSdkService.class);
  }

  public void setSdkHomePath(@NotNull String homePath) {
    mySdkHomePath = homePath.trim();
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
    return mySdkHomePath.isEmpty() ? detectSdk() : GoSdk.fromHomePath(mySdkHomePath);
  }

  /** The SDK whose home is GOROOT, else the one of the {@code go} on the PATH. */
  @NotNull
  public static GoSdk detectSdk() {
    String goRoot = System.getenv("GOROOT");
    if (goRoot != null && !goRoot.isEmpty()) return GoSdk.fromHomePath(goRoot);
    String path = System.getenv("PATH");
    for (String folder : path == null ? new String[0] : path.split(File.pathSeparator)) {
      File go = new File(folder, "go");
      if (!go.isFile() || !go.canExecute()) continue;
      try {
        // the go binary lies in GOROOT/bin, and the PATH may hold a link to it
        GoSdk sdk = GoSdk.fromHomePath(go.toPath().toRealPath().getParent().getParent().toString());
        if (sdk != GoSdk.NULL) return sdk;
      }
      catch (IOException ignored) {
      }
    }
    return GoSdk.NULL;
  }
}
