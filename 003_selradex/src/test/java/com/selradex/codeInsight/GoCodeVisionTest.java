/*
 * Checks the lenses that the code-vision command puts over top-level Go declarations, and what
 * clicking them does. The first test expects one row per declaration, "line: lens | lens", both
 * for main.go and for a test file beside it. The second test passes a line:column to click and
 * expects the listed usages or implementations, followed by the logged event name and its
 * location.
 */
package com.selradex.codeInsight;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoCodeVisionTest {
  private static final String TEXT = """
    package main

    type Shape interface {
    	Area() float64
    }

    type Empty interface{}

    type Square struct{ Side float64 }

    func (s *Square) Area() float64 { return s.Side * s.Side }

    type Disk float64

    func (d Disk) Area() float64 { return 3 * float64(d) * float64(d) }

    func main() {
    	var s Shape = &Square{2}
    	println(s.Area(), Disk(1).Area())
    }

    var Limit = 3

    type Guide struct{ *Square }

    func use() int { return Limit }
    """;

  @TempDir
  Path folder;

  @Test
  void lensesOverTopLevelDeclarations() throws Exception {
    Files.writeString(folder.resolve("main_test.go"), "package main\n\nfunc TestArea() {}\n");
    assertEquals("""
                   3: 1 usage | 3 implementations | code author (lines 3-5)
                   4: 2 implementations
                   7: no usages | code author (lines 7-7)
                   9: 3 usages | code author (lines 9-9)
                   11: no usages | code author (lines 11-11)
                   13: 2 usages | code author (lines 13-13)
                   15: 1 usage | code author (lines 15-15)
                   17: code author (lines 17-20)
                   22: 1 usage | code author (lines 22-22)
                   24: no usages | code author (lines 24-24)
                   26: no usages | code author (lines 26-26)
                   """, run("code-vision", write(folder, TEXT)));
    // The test file in the same package gets only an author lens over its one function.
    assertEquals("3: code author (lines 3-3)\n", run("code-vision", folder.resolve("main_test.go").toString()));
  }

  @Test
  void clicksListUsagesAndImplementationsAndAreLogged() throws Exception {
    String file = write(folder, TEXT);
    // Each usage is listed with its line, its text and its file name.
    assertEquals("Usages of Square\n  11: func (s *Square) Area() float64 { return s.Side * s.Side } (main.go)\n" +
                 "  18: var s Shape = &Square{2} (main.go)\n  24: type Guide struct{ *Square } (main.go)\nlogged: go.lens.usages.clicked {location=type}\n",
                 run("code-vision", file, "9:1"));
    // Guide's Area is Square's, promoted
    assertEquals("Implementations of Area\n  Disk (main.go)\n  Square (main.go)\nlogged: go.lens.implementations.clicked {location=method}\n",
                 run("code-vision", file, "4:1"));
    // This click lands on the author lens, so the only output is its logged event, with location
    // method.
    assertEquals("logged: go.lens.code.author.clicked {location=method}\n", run("code-vision", file, "11:2"));
  }
}
