/*
 * Checks the new-project page for Go modules through run. Field values are passed as name=value
 * arguments. The output lists each field's state, followed by the resulting VgoNewProjectSettings.
 */
package com.selradex.vgo.wizard;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.combobox.GoSdkList;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.runWithEnvironment;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoProjectGeneratorPeerTest {
  @Test
  void thePageAsksForTheSettingsOfAGoModulesProject() throws Exception {
    // The environment text, two assignments separated by a semicolon, must come out as a two-entry
    // map.
    String output = run("new-project", "Go modules", "Environment=GOPROXY=off; GOFLAGS=-mod=mod", "Add sample code=true",
                        "Enable vendoring support automatically=false");
    // Go 1.19 reads vendor folders by default
    assertTrue(output.matches("""
                                (?s)Location: \\[.*untitled]
                                GOROOT: \\[Go 1\\.\\d+.*]
                                \\[x] Enable vendoring support automatically \\? \\(.*\\)
                                Environment: \\[] Environment variables of the go command.*
                                \\[ ] Add sample code
                                Settings: VgoNewProjectSettings\\(sdk=Go 1\\.\\d+.*, environment=\\{GOPROXY=off, GOFLAGS=-mod=mod}, vendoringMode=false, generateHelloWorld=true\\)
                                """), output);
  }

  @Test
  void theSdkChosenInTheComboDecidesTheVendoringBox(@TempDir Path folder) throws Exception {
    // A fake SDK home whose VERSION reads go1.13.15 becomes GOROOT, while the combo gets the first
    // SDK found on the PATH.
    Files.createDirectories(folder.resolve("go113/src"));
    Files.writeString(folder.resolve("go113/VERSION"), "go1.13.15\n");
    String sdk = GoSdk.fromHomePath(GoSdkList.findHomesOnPath().get(0)).toString();
    String output = runWithEnvironment(Map.of("GOROOT", folder.resolve("go113").toString()), "new-project", "Go modules", "GOROOT=" + sdk);
    // The settings must name the combo's SDK, with an empty environment and vendoringMode true.
    assertTrue(output.contains("\n[ ] Enable vendoring support automatically ") &&
               output.contains("\nSettings: VgoNewProjectSettings(sdk=" + sdk + ", environment={}, vendoringMode=true, "), output);
  }
}
