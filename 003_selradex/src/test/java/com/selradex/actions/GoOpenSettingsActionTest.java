/*
 * Checks the action that opens the Go SDK settings page, and how the settings command finds the
 * SDK home, by running the runner's "settings" and "action" subcommands either in this process or
 * in a child process with a chosen environment. The first test reads the GOROOT line that the
 * settings page prints and expects the action, run on the project folder from the main menu, to
 * report that same home. The second test builds a fake SDK folder and switches GOROOT and PATH
 * between runs of the child process.
 */
package com.selradex.actions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.runWithEnvironment;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoOpenSettingsActionTest {
  @TempDir
  Path folder;

  @Test
  void opensTheGoSdkPageOnTheProjectHomeFromTheMainMenuOnly() throws Exception {
    Files.createDirectory(folder.resolve("sub"));
    // The home is read from the settings output rather than fixed, so the expected action output
    // matches whatever SDK this machine has.
    String home = Path.of(run("settings", folder.toString(), "go.sdk").lines().filter(line -> line.startsWith("GOROOT: "))
                            .findFirst().orElseThrow().substring("GOROOT: ".length()).trim()).toString();
    assertEquals("enabled\nOpened settings: Go SDK\nGOROOT: " + home + "\n", run("action", folder.toString(), "GoOpenSettings", ".", "MainMenu"));
    // A subfolder as the place, or a popup instead of the main menu, leaves the action hidden with
    // no other output.
    assertEquals("hidden\n", run("action", folder.toString(), "GoOpenSettings", "sub", "MainMenu"));
    assertEquals("hidden\n", run("action", folder.toString(), "GoOpenSettings", ".", "ProjectViewPopup"));
  }

  @Test
  void sdkIsFoundFromGorootElseFromTheGoOnThePath() throws Exception {
    // The fake SDK is go1.17/src, a VERSION file in go1.17, and an executable go script in
    // go1.17/bin.
    Path goRoot = Files.createDirectories(folder.resolve("go1.17/src"));
    Files.writeString(goRoot.resolveSibling("VERSION"), "go1.17.13\n");
    Path bin = Files.createDirectories(folder.resolve("go1.17/bin"));
    Files.writeString(bin.resolve("go"), "#!/bin/sh\n").toFile().setExecutable(true);
    Map<String, String> environment = new HashMap<>();
    environment.put("GOROOT", goRoot.getParent().toString());
    assertEquals("GOROOT: " + goRoot.getParent(), sdkHome(environment));
    // A null value removes GOROOT from the child's environment, so only PATH can lead to the SDK.
    // The first PATH entry is a folder that does not exist, so the go in the second entry is
    // found, and the expected home is go1.17, the parent of its bin.
    environment.put("GOROOT", null);
    environment.put("PATH", folder.resolve("nothing") + ":" + bin);
    assertEquals("GOROOT: " + goRoot.getParent(), sdkHome(environment));
    environment.put("PATH", folder.resolve("nothing").toString());
    // With no GOROOT and no go on PATH, the GOROOT line is still printed, but empty.
    assertEquals("GOROOT: ", sdkHome(environment));
  }

  /**
   * Returns the first output line starting with "GOROOT:"; orElseThrow fails the test if the
   * settings page printed none.
   */
  private String sdkHome(Map<String, String> environment) throws Exception {
    return runWithEnvironment(environment, "settings", folder.toString(), "go.sdk").lines().filter(line -> line.startsWith("GOROOT:"))
      .findFirst().orElseThrow();
  }
}
