/*
 * Tests the intention that inserts a placeholder at the caret in a format string and adds the
 * matching argument at the corresponding place in the call. apply puts the call in a main with
 * three local variables, applies the intention and returns the call's line, trimmed. A refused
 * case returns the call unchanged.
 */
package com.selradex.intentions.fmtstring;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class GoAddFmtStringArgumentIntentionTest {
  private static final String NAME = "Add a format argument";

  @TempDir
  Path folder;

  // the caret is at the given column of the call on line 9
  private String apply(String call, int column) throws Exception {
    String text = "package main\n\nimport \"fmt\"\n\nfunc main() {\n\tname := \"Ann\"\n\tage := 30\n\tok := true\n\t" + call + "\n}\n";
    String file = write(folder, text);
    // The call is the ninth line of the text, hence index 8 of the split output.
    return run("apply", file, "9:" + column, NAME).split("\n")[8].trim();
  }

  @Test
  void placeholderAndArgumentAreAdded() throws Exception {
    // the popup takes the nearest variable, ok, then age
    assertEquals("fmt.Printf(\"%s is %t\\n\", name, ok)", apply("fmt.Printf(\"%s is \\n\", name)", 20));
    // With the caret right after the opening quote the new placeholder comes first, so ok goes
    // before name.
    assertEquals("fmt.Printf(\"%t: %s\\n\", ok, name)", apply("fmt.Printf(\": %s\\n\", name)", 14));
    // The star consumes 3 and d consumes 4, so the argument for the new %t goes after both.
    assertEquals("fmt.Printf(\"%*d %t|\", 3, 4, ok)", apply("fmt.Printf(\"%*d |\", 3, 4)", 18));
  }

  @Test
  void refusedWhereThePlaceholderCannotBeAdded() throws Exception {
    String inside = "fmt.Printf(\"%s\", name)";
    // Column 15 is inside %s.
    assertEquals(inside, apply(inside, 15));
    String fewArguments = "fmt.Printf(\"%d %d \", age)";
    // Two verbs but only one argument.
    assertEquals(fewArguments, apply(fewArguments, 20));
    String indices = "fmt.Printf(\"%[1]d \", age)";
    assertEquals(indices, apply(indices, 19));
    String file = write(folder, "package main\n\nimport \"fmt\"\n\nfunc main() {\n\tfmt.Println(\"x\")\n\tprintf(\"x\")\n}\n\nfunc printf(f string) {}\n");
    // Println takes no format string, and printf here is a local function rather than fmt's.
    assertFalse(run("intentions", file, "6:15").contains(NAME));
    assertFalse(run("intentions", file, "7:10").contains(NAME));
  }
}
