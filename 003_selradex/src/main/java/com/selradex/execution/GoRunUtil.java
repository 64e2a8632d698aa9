package com.selradex.execution;

import com.selradex.execution.target.GoLanguageRuntimeConfiguration;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The platform Go code runs on, and the Delve debugger (dlv) it is debugged with.
 */
public final class GoRunUtil {
  private GoRunUtil() {
  }

  /**
   * The GOOS of the target: the one in the version of the Go runtime configured on the request's target, such as
   * darwin in "go version go1.19 darwin/arm64", else this machine's.
   */
  @NotNull
  public static String getTargetPlatform(@Nullable TargetEnvironmentRequest request) {
    TargetEnvironmentConfiguration target = request != null ? request.getConfiguration() : null;
    GoLanguageRuntimeConfiguration runtime = target != null ? target.getRuntimes().findByType(GoLanguageRuntimeConfiguration.class) : null;
    Matcher matcher = Pattern.compile(" (\\w+)/\\w+$").matcher(runtime != null ? runtime.getGoVersion().trim() : "");
    if (matcher.find()) return matcher.group(1);
    return SystemInfo.isMac ? "darwin" : SystemInfo.isWindows ? "windows" : "linux";
  }

  /** The dlv set in the debugger settings (the dlv.path property), else the bundled one. */
  @Nullable
  public static File dlv(@Nullable Module module) {
    String path = System.getProperty("dlv.path");
    return StringUtil.isNotEmpty(path) ? new File(path) : getBundledDlv(module);
  }

  /** The dlv that comes with the IDE: here, the one on the PATH. */
  @Nullable
  public static File getBundledDlv(@Nullable Module module) {
    String path = System.getenv("PATH");
    for (String folder : path == null ? new String[0] : path.split(File.pathSeparator)) {
      File dlv = new File(folder, "dlv");
      if (dlv.isFile() && dlv.canExecute()) return dlv;
    }
    return null;
  }
}
