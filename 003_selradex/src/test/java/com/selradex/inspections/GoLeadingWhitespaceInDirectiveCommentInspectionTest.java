/*
 * Checks the report on comments that look like compiler directives but have whitespace after //,
 * so the compiler reads them as plain comments, and the action that removes that whitespace.
 */
package com.selradex.inspections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoLeadingWhitespaceInDirectiveCommentInspectionTest {
  private static final String MESSAGE = "Whitespace between // and the directive: the compiler reads it as a plain comment";
  private static final String FIX = "Remove the whitespace before the directive";

  @TempDir
  Path folder;

  @Test
  void directiveAfterWhitespaceIsReportedAndFixed() throws Exception {
    String text = "package main\n\nimport _ \"embed\"\n\n//  go:embed hello.txt\nvar s string\n\n" +
                  "//go:embed hello.txt\nvar t string\n\nvar u = 1 // go:embed hello.txt\n\n/* go:embed hello.txt */\n";
    String file = write(folder, text);
    // Only the spaced go:embed above a var is reported; the unspaced directive, the trailing line
    // comment and the block comment are not.
    assertEquals("5:3 " + MESSAGE + " [" + FIX + "]\n", run("inspect", file));
    assertEquals(text.replace("//  go:embed", "//go:embed"), run("apply", file, "5:3", FIX));
  }

  @Test
  void lineDirectiveNeedsOneArgumentWithColon() throws Exception {
    // A spaced line comment is reported only when it has exactly one argument that contains a
    // colon: 'a.go' has no colon and 'a.go:10 b' has two arguments.
    String file = write(folder, "package main\n\n// line a.go:10\n\n// line a.go\n\n// line a.go:10 b\n");
    assertEquals("3:3 " + MESSAGE + " [" + FIX + "]\n", run("inspect", file));
  }

  @Test
  void exportDirectiveNeedsTheNameOfTheNextFunction() throws Exception {
    // A spaced export is reported only when the next function has that name: Foo above Foo is
    // reported, Foo above Bar is not.
    String file = write(folder, "package main\n\n// export Foo\nfunc Foo() {}\n\n// export Foo\nfunc Bar() {}\n");
    assertEquals("3:3 " + MESSAGE + " [" + FIX + "]\n", run("inspect", file));
  }
}
