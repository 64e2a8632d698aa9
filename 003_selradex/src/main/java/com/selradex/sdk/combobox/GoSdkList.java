package com.selradex.sdk.combobox;

import com.selradex.sdk.GoSdk;
import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The valid Go SDKs on this machine: the one of GOROOT and those of the go commands on the PATH.
 */
public final class GoSdkList {
  private volatile List<GoSdk> mySdks = List.of();

  @NotNull
  public static GoSdkList getInstance() {
    return ApplicationManager.getApplication().getService(GoSdkList.class);
  }

  /** The SDKs the last reload found. */
  @NotNull
  public List<GoSdk> getSdks() {
    return mySdks;
  }

  /** Looks for the SDKs again and hands them to the callback. */
  public void reloadSdks(@NotNull Consumer<List<GoSdk>> callback) {
    Set<String> homes = new LinkedHashSet<>();
    String goRoot = System.getenv("GOROOT");
    if (goRoot != null && !goRoot.isEmpty()) homes.add(new File(goRoot).getAbsolutePath());
    homes.addAll(findHomesOnPath());
    List<GoSdk> sdks = new ArrayList<>();
    for (String home : homes) {
      GoSdk sdk = GoSdk.fromHomePath(home);
      if (sdk.isValid()) sdks.add(sdk);
    }
    mySdks = List.copyOf(sdks);
    callback.accept(mySdks);
  }

  /** The homes of the go commands on the PATH, in its order; the PATH may hold a link to GOROOT/bin/go. */
  @NotNull
  public static List<String> findHomesOnPath() {
    List<String> homes = new ArrayList<>();
    String path = System.getenv("PATH");
    for (String folder : path == null ? new String[0] : path.split(File.pathSeparator)) {
      File go = new File(folder, "go");
      if (!go.isFile() || !go.canExecute()) continue;
      try {
        homes.add(go.toPath().toRealPath().getParent().getParent().toString());
      }
      catch (IOException ignored) {
      }
    }
    return homes;
  }
}
