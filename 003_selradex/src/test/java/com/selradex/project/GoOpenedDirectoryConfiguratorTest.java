/*
 * Checks which indexing mode opening a folder chooses. It runs "open-directory" with GOPATH set to
 * a temporary folder and prints the properties of two settings services. A package under
 * GOPATH/src with no go.mod gets whole-GOPATH indexing, while a module folder, and the GOPATH root
 * that holds one, get module integration instead.
 */
package com.selradex.project;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static com.selradex.GoTestFiles.runWithEnvironment;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoOpenedDirectoryConfiguratorTest {
  private static final String[] SETTINGS = {"com.selradex.project.GoProjectLibrariesService", "com.selradex.vgo.configuration.VgoProjectSettings"};

  @TempDir
  Path goPath;

  @Test
  void aFolderInsideGopathWithoutGoModIndexesTheWholeGopath() throws Exception {
    Path gopathProject = Files.createDirectories(goPath.resolve("src/example.com/p"));
    Files.writeString(gopathProject.resolve("p.go"), "package p\n");
    Path module = Files.createDirectories(goPath.resolve("src/example.com/q"));
    Files.writeString(module.resolve("go.mod"), "module example.com/q\n");
    assertEquals("indexEntireGopath=true\nintegrationEnabled=false\n", openDirectory(gopathProject));
    assertEquals("indexEntireGopath=false\nintegrationEnabled=true\n", openDirectory(module));
    assertEquals("indexEntireGopath=false\nintegrationEnabled=true\n", openDirectory(goPath));
  }

  /**
   * Builds the arguments as command, folder, then every SETTINGS class name, for example
   * {"open-directory", folder, libraries service, vgo settings}. The output lists those services'
   * properties, one per line.
   */
  private String openDirectory(Path folder) throws Exception {
    String[] args = new String[SETTINGS.length + 2];
    args[0] = "open-directory";
    args[1] = folder.toString();
    System.arraycopy(SETTINGS, 0, args, 2, SETTINGS.length);
    return runWithEnvironment(Map.of("GOPATH", goPath.toString()), args);
  }
}
