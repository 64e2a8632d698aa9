/*
 * Runs a Go program through the application run configuration with single- and double-quoted
 * program arguments. It checks that each quoted group arrives as one argument with its quotes
 * removed. The program prints os.Args[1:] with %q, so 'big red' arrives as "big red", and the
 * double quotes inside the -name argument are dropped.
 */
package com.selradex.execution;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoRunConfigurationBaseTest {
  @TempDir
  Path folder;

  @Test
  void quotesGroupAProgramArgument() throws Exception {
    String main = write(folder, "package main\n\nimport (\n\t\"fmt\"\n\t\"os\"\n)\n\nfunc main() { fmt.Printf(\"%q\\n\", os.Args[1:]) }\n");
    String out = run("run", folder.toString(), "GoApplicationRunConfiguration", "file", main, "'big red'", "-name=\"Ann Lee\"", "plain");
    assertTrue(out.contains("\n[\"big red\" \"-name=Ann Lee\" \"plain\"]\nProcess finished with exit code 0\n"), out);
  }
}
