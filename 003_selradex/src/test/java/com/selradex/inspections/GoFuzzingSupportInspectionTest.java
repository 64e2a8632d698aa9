/*
 * Checks that fuzz tests are reported when GOROOT in the environment names an SDK older than 1.18,
 * that the offered action opens the SDK settings, and that with the default environment the same
 * file yields no report.
 */
package com.selradex.inspections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.runWithEnvironment;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoFuzzingSupportInspectionTest {
  @TempDir
  Path folder;

  @Test
  void fuzzTestsAreReportedWithAnSdkOlderThan118() throws Exception {
    // Two getParent calls climb from src/testing to go1.17, which gets a minimal testing package
    // and a VERSION file.
    Path goRoot = Files.createDirectories(folder.resolve("go1.17/src/testing")).getParent().getParent();
    Files.writeString(goRoot.resolve("src/testing/testing.go"), "package testing\n");
    Files.writeString(goRoot.resolve("VERSION"), "go1.17.13\n");
    // Only FuzzParse is reported: in Fuzzy the letter after Fuzz is lower case, and FuzzT takes
    // *testing.T, so neither is a fuzz test.
    String file = Files.writeString(folder.resolve("a_test.go"), "package a\n\nimport \"testing\"\n\nfunc FuzzParse(f *testing.F) {}\n\n" +
                                                                "func Fuzzy(f *testing.F) {}\n\nfunc FuzzT(t *testing.T) {}\n").toString();
    Map<String, String> oldSdk = Map.of("GOROOT", goRoot.toString());
    assertEquals("5:1 Fuzzing needs Go 1.18 or later [Configure Go SDK]\n", runWithEnvironment(oldSdk, "inspect", file));
    // Only the first two output lines are compared: the settings page that opened and the GOROOT
    // it shows.
    assertEquals("Opened settings: Go SDK\nGOROOT: " + goRoot + "\n",
                 runWithEnvironment(oldSdk, "apply", file, "5:1", "Configure Go SDK").lines().limit(2).map(line -> line + "\n")
                   .reduce("", String::concat));
    assertEquals("", run("inspect", file));
  }
}
