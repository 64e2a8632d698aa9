/*
 * Checks that the Go runtime description read from the target records the go binary found on PATH,
 * its GOPATH and its version, and that the same description comes back unchanged after a save and
 * load round trip.
 */
package com.selradex.execution.target;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static com.selradex.GoTestFiles.runWithEnvironment;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoLanguageRuntimeTypeTest {
  @TempDir
  Path folder;

  @Test
  void introspectsTheGoOnTheTargetAndKeepsItThroughSaveAndLoad() throws Exception {
    Path go = Files.createDirectories(folder.resolve("bin")).resolve("go");
    // The script answers only the env and version subcommands, and the echoed values are the
    // goPath and goVersion the expected state holds.
    Files.writeString(go, "#!/bin/sh\ncase \"$1\" in\n  env) echo /home/u/go ;;\n  version) echo go version go1.18.1 linux/amd64 ;;\nesac\n");
    go.toFile().setExecutable(true);
    // goRoot is the script's own path, and both volumes keep empty remote paths.
    String state = "{goRoot=" + go + ", goPath=/home/u/go, goVersion=go version go1.18.1 linux/amd64, " +
                   "projectSourcesVolume={remotePath=}, compiledExecutablesVolume={remotePath=}}";
    assertEquals("Go: " + state + "\nsaved and loaded: " + state + "\n",
                 runWithEnvironment(Map.of("PATH", go.getParent() + ":/usr/bin:/bin"), "runtime", "GoLanguageRuntime"));
  }
}
