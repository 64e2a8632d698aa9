/*
 * Checks when a Delve launcher script is made for a target, and what that script does when run.
 * The target's Go runtime reports go1.19.8 on darwin/arm64. For it the test expects a script, a
 * File with the same path on a second call, and none for a null request, for an SDK whose VERSION
 * reads go1.20, or while the pty test property is false. The test then runs the script in front of
 * a shell command, with the environment the run configuration forwards.
 */
package com.selradex.dlv;

import com.selradex.execution.target.GoLanguageRuntimeConfiguration;
import com.selradex.execution.testing.GoTestRunConfiguration;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import org.jdom.Element;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

class DlvLauncherScriptProviderTest {
  @TempDir
  Path folder;

  @Test
  void aDarwinTargetBelowGo120GetsOneScriptThatRunsACommandWithTheForwardedVariables() throws Exception {
    Project project = new ProjectImpl(folder.toFile());
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(null);
    // An empty anonymous subclass is enough here, because the target only has to carry the runtime
    // added below.
    TargetEnvironmentConfiguration target = new TargetEnvironmentConfiguration() {
    };
    GoLanguageRuntimeConfiguration runtime = new GoLanguageRuntimeConfiguration();
    runtime.setGoVersion("go version go1.19.8 darwin/arm64");
    target.getRuntimes().addConfig(runtime);
    // The request does nothing but hand the provider the target configured above.
    TargetEnvironmentRequest darwin = () -> target;
    File script = DlvLauncherScriptProvider.getDelveLauncherScript(darwin, sdk);
    assertNotNull(script);
    assertEquals(script, DlvLauncherScriptProvider.getDelveLauncherScript(darwin, sdk));
    assertNull(DlvLauncherScriptProvider.getDelveLauncherScript(null, sdk));
    // The folder becomes an SDK home whose VERSION reads go1.20, and for that SDK no script is
    // given.
    Files.writeString(folder.resolve("VERSION"), "go1.20\n");
    assertNull(DlvLauncherScriptProvider.getDelveLauncherScript(darwin, GoSdk.fromHomePath(folder.toString())));
    System.setProperty("go.debugger.configure.pty.for.tests", "false");
    try {
      assertNull(DlvLauncherScriptProvider.getDelveLauncherScript(darwin, sdk));
    }
    finally {
      // Cleared in finally, so a failed assertion does not leave the property set for later tests.
      System.clearProperty("go.debugger.configure.pty.for.tests");
    }

    GoTestRunConfiguration configuration = new GoTestRunConfiguration(project, "tests");
    // The configuration is read from XML holding one env entry, DYLD_LIBRARY_PATH=/opt/lib, which
    // getExtraEnvironment is expected to return.
    configuration.readExternal(new Element("configuration").addContent(new Element("env").setAttribute("name", "DYLD_LIBRARY_PATH").setAttribute("value", "/opt/lib")));
    // The script runs the command that follows it. The command echoes the variable and exits with
    // 3, so the test sees both the forwarded value and the exit status passed back through the
    // script.
    ProcessBuilder builder = new ProcessBuilder(script.getPath(), "sh", "-c", "echo $DYLD_LIBRARY_PATH; exit 3");
    builder.environment().putAll(DlvLauncherScriptProvider.getExtraEnvironment(configuration));
    Process process = builder.start();
    assertEquals("/opt/lib\n", new String(process.getInputStream().readAllBytes()));
    assertEquals(3, process.waitFor());
  }
}
