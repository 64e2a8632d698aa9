/*
 * Checks that an empty interface{} type is reported as replaceable with any, and that apply
 * rewrites it, only when the SDK is 1.18 or later.
 */
package com.selradex.inspections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.runWithEnvironment;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoInterfaceToAnyInspectionTest {
  @TempDir
  Path folder;

  @Test
  void emptyInterfaceBecomesAnyFromGo118() throws Exception {
    String text = "package a\n\nvar x interface{} = 1\nvar y interface{ M() }\n";
    String file = write(folder, text);
    // y's interface declares a method, so only x is reported.
    assertEquals("3:7 interface{} can be replaced with any [Replace with 'any']\n", run("inspect", file));
    assertEquals(text.replace("x interface{}", "x any"), run("apply", file, "3:7", "Replace with 'any'"));
    Path goRoot = Files.createDirectories(folder.resolve("go1.17/src")).getParent();
    Files.writeString(goRoot.resolve("VERSION"), "go1.17.13\n");
    // With GOROOT naming a go1.17.13 SDK, which has no any, the same file reports nothing.
    assertEquals("", runWithEnvironment(Map.of("GOROOT", goRoot.toString()), "inspect", file));
  }
}
