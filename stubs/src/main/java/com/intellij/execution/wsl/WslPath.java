// Stand-in for the IDE platform: WSL paths; there is no WSL here, so no path belongs to one.
package com.intellij.execution.wsl;

public final class WslPath {
  public static WSLDistribution getDistributionByWindowsUncPath(String path) {
    return null;
  }
}
