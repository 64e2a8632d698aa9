/*
 * Prepares the macOS launcher shell script and the extra environment used when starting Delve.
 * getDelveLauncherScript returns a script only for darwin targets with the registry flag on and an
 * SDK older than Go 1.20; in every other case it returns null. The script is written once to a
 * temp file and reused while that file exists, with double-checked locking on a shared
 * AtomicReference. getExtraEnvironment copies DYLD_ variables from the parent and custom
 * environments under a prefixed name.
 */
package com.selradex.dlv;

import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.GoRunUtil;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkVersion;
import com.intellij.execution.CommandLineUtil;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.EnvironmentUtil;
import com.intellij.util.containers.ContainerUtil;
import com.pty4j.unix.PtyHelpers;
import com.sun.jna.Library;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import jtermios.JTermios;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.LoggerFactory;
import org.slf4j.impl.JDK14LoggerFactory;

public final class DlvLauncherScriptProvider {
  /**
   * Holds the script across calls; if the temp file has been deleted, the next call writes a new
   * one.
   */
  private static final AtomicReference<File> myDelveLauncherRef = new AtomicReference<>();

  @Nullable
  public static File getDelveLauncherScript(@Nullable TargetEnvironmentRequest runner, @NotNull GoSdk sdk) {
    String targetPlatform = GoRunUtil.getTargetPlatform(runner);
    if ("darwin".equals(targetPlatform)) {
      if (Registry.is("go.debugger.configure.pty.for.tests")) {
        if (sdk.getMajorVersion().isAtLeast(GoSdkVersion.GO_1_20)) {
          // no launcher script is used for Go 1.20 and later
          return null;
        }
        File script = myDelveLauncherRef.get();
        if (script != null && script.exists()) return script;
        synchronized (myDelveLauncherRef) {
          // Re-reading under the lock keeps two threads that both missed the cache from each
          // writing a script.
          script = myDelveLauncherRef.get();
          if (script != null && script.exists()) return script;
          try {
            // The temp file is marked for deletion when the JVM exits.
            script = FileUtil.createTempFile("dlvLauncher", ".sh", true);
            FileUtil.writeToFile(script, getLauncherScriptText());
            FileUtil.setExecutable(script);
            myDelveLauncherRef.set(script);
            return script;
          }
          catch (IOException e) {
            // An I/O failure yields null, which callers cannot tell apart from an unsupported
            // platform.
            return null;
          }
        }
      }
    }
    return null;
  }

  public static @NotNull Map<String, String> getExtraEnvironment(@NotNull GoRunConfigurationBase<?> configuration) {
    Map<String, String> result = new HashMap<>();
    if (configuration.isPassParentEnvironment()) {
      for (Map.Entry<String, String> entry : EnvironmentUtil.getEnvironmentMap().entrySet()) {
        if (isClearedBySystemIntegrityProtection(entry.getKey())) {
          // Only DYLD_ variables are copied, each under the prefixed key; all other variables are
          // left out of this map.
          result.put("__GOLAND_DELVE_ENV__" + entry.getKey(), entry.getValue());
        }
      }
    }
    // Custom entries are written after parent ones, so for the same key a custom value replaces
    // the parent value.
    for (Map.Entry<String, String> entry : configuration.getCustomEnvironment().entrySet()) {
      if (isClearedBySystemIntegrityProtection(entry.getKey())) {
        result.put("__GOLAND_DELVE_ENV__" + entry.getKey(), entry.getValue());
      }
    }
    return result;
  }

  private static boolean isClearedBySystemIntegrityProtection(@NotNull String envVar) {
    return envVar.startsWith("DYLD_");
  }

  private static @NotNull String getLauncherScriptText() {
    String paramString = "";
    // The JNA native library path is forwarded in double quotes so the child JVM loads the same
    // native library as this process.
    @SuppressWarnings("ConstantConditions") String jnaBootDir = System.getProperty("jna.boot.library.path");
    if (StringUtil.isNotEmpty(jnaBootDir)) {
      paramString += " -Djna.nosys=true -Djna.noclasspath=true -Djna.boot.library.path=\"" + jnaBootDir + "\"";
    }
    // The pty4j native folder setting is forwarded the same way, and only when it is set.
    String ptyFolder = System.getProperty("pty4j.preferred.native.folder");
    if (StringUtil.isNotEmpty(ptyFolder)) {
      paramString += " -Dpty4j.preferred.native.folder=\"" + ptyFolder + "\"";
    }

    // collect only supplementary jars
    Set<String> jars = new LinkedHashSet<>();
    // jna
    ContainerUtil.addIfNotNull(jars, PathManager.getJarPathForClass(Library.class));
    // slf4j
    ContainerUtil.addIfNotNull(jars, PathManager.getJarPathForClass(JDK14LoggerFactory.class));
    ContainerUtil.addIfNotNull(jars, PathManager.getJarPathForClass(LoggerFactory.class));
    // pty4j
    ContainerUtil.addIfNotNull(jars, PathManager.getJarPathForClass(JTermios.class));
    ContainerUtil.addIfNotNull(jars, PathManager.getJarPathForClass(PtyHelpers.class));

    // add launcher itself to the classpath
    ContainerUtil.addIfNotNull(jars, PathManager.getJarPathForClass(DlvMacLauncher.class));

    // The LinkedHashSet keeps insertion order and drops repeats, so two classes from one jar
    // contribute that jar only once.
    String classPath = String.join(File.pathSeparator, jars);

    // The script runs this process's own java binary and passes all of its arguments through with
    // "$@", then exits with Java's exit status.
    return "#!/bin/bash\n\n" +
           CommandLineUtil.posixQuote(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java") +
           paramString +
           " -cp " + CommandLineUtil.posixQuote(classPath) +
           " " + DlvMacLauncher.class.getName() +
           " \"$@\"\n\n" +
           "exit $?\n\n";
  }
}
