/*
 * Tests the intention that merges a var or const declaration into the one before it, giving one
 * declaration with comma-separated names and values. Each apply prints its result without changing
 * the file, as the second expectation shows: it is an edit of the same unchanged TEXT.
 */
package com.selradex.intentions.declarations;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class GoMergeDeclarationsByCommaIntentionTest {
  private static final String NAME = "Merge with the previous declaration";
  private static final String TEXT = """
    package main

    // x and y
    var x = 1 // one
    var y = 2

    const a int = 1
    const b int = 2
    const c string = "c"

    func main() {
    \tm := 1
    \tn := m + 1
    \tvar p, q = 1, 2
    \tvar r = p
    \t_, _, _, _ = n, q, r, c
    }
    """;

  @TempDir
  Path folder;

  @Test
  void adjacentDeclarationsMerge() throws Exception {
    String file = write(folder, TEXT);
    // The leading comment stays above, and the first line's trailing comment moves to the merged
    // line.
    assertEquals(TEXT.replace("var x = 1 // one\nvar y = 2\n", "var x, y = 1, 2 // one\n"), run("apply", file, "5:5", NAME));
    // The shared type int is written once.
    assertEquals(TEXT.replace("const a int = 1\nconst b int = 2\n", "const a, b int = 1, 2\n"), run("apply", file, "8:7", NAME));
    // a different type, an initializer that uses the previous name, not a declaration before
    assertFalse(run("intentions", file, "9:7").contains(NAME));
    // n's initializer reads m.
    assertFalse(run("intentions", file, "13:3").contains(NAME));
    // r's initializer reads p, declared by the var before it.
    assertFalse(run("intentions", file, "15:6").contains(NAME));
    // m is the first statement of the body.
    assertFalse(run("intentions", file, "12:3").contains(NAME));
  }
}
