/*
 * Checks the GOPATH libraries settings page through the settings command. The command prints the
 * page's display name, its help topic and each group's state, clicks the named group, and prints
 * the groups again after reopening. Default GOPATH starts collapsed and is expanded after the
 * click, while the environment group stays expanded.
 */
package com.selradex.configuration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoLibrariesConfigurableTest {
  @TempDir
  Path folder;

  @Test
  void groupsKeepTheStateTheUserGaveThem() throws Exception {
    assertTrue(run("settings", folder.toString(), "go.libraries", "Default GOPATH").startsWith("""
      Display name: GOPATH
      Help topic: null
      Group GOPATH from the environment (expanded)
      Group Default GOPATH (collapsed)
      Reopened after clicking Default GOPATH:
      Group GOPATH from the environment (expanded)
      Group Default GOPATH (expanded)
      """));
  }
}
