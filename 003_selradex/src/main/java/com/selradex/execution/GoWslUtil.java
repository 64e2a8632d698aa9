package com.selradex.execution;

import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.execution.wsl.WslPath;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Go in the Windows Subsystem for Linux: the distribution a project lies in, and its GOPATH as seen from Windows.
 */
public final class GoWslUtil {
  private GoWslUtil() {
  }

  @Nullable
  public static WSLDistribution getWsl(@NotNull Project project) {
    String basePath = project.getBasePath();
    return basePath != null ? WslPath.getDistributionByWindowsUncPath(basePath) : null;
  }

  /** The distribution a Windows path lies in. */
  @Nullable
  public static WSLDistribution getWsl(@NotNull String path) {
    return WslPath.getDistributionByWindowsUncPath(path);
  }

  /** The URL of the default GOPATH, ~/go, of the distribution's user. */
  @NotNull
  public static List<String> getGoPathUrls(@NotNull WSLDistribution wsl) {
    return List.of(VfsUtilCore.pathToUrl(wsl.getWindowsPath(wsl.getUserHome() + "/go")));
  }
}
