// Stand-in for the IDE platform: a Windows Subsystem for Linux distribution (none on this system).
package com.intellij.execution.wsl;

public abstract class WSLDistribution {
  public abstract String getWindowsPath(String linuxPath);

  public abstract String getUserHome();

  public abstract String getWslPath(String windowsPath);
}
