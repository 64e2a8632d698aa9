package com.selradex.vgo.wizard;

import org.junit.jupiter.api.Test;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

class VgoProjectGeneratorPeerTest {
  @Test
  void thePageAsksForTheSettingsOfAGoModulesProject() throws Exception {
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
}
