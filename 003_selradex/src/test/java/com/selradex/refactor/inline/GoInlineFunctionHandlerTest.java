/*
 * Tests the "inline" command, which replaces calls to a function with its body, given the file and
 * a line:column inside a call. With the extra "this" argument only that call is inlined and the
 * declaration stays. Without it, every call is inlined and the declaration is removed. The output
 * is "--- main.go" followed by the new text, or the refusal message.
 */
package com.selradex.refactor.inline;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoInlineFunctionHandlerTest {
  @TempDir
  Path folder;

  /**
   * Wraps statements in func main, so expected texts can be built from just the body.
   */
  private static String main(String body) {
    return "func main() {\n" + body + "}\n";
  }

  @Test
  void callsAreReplacedByTheBody() throws Exception {
    String declarations = """
      package main

      import "fmt"

      func greet(name string) {
      \tmsg := "Hi " + name
      \tfmt.Println(msg)
      }

      func area(w, h int) int {
      \treturn w * h
      }

      """;
    String file = write(folder, declarations + main("\tgreet(\"Ann\")\n\tgreet(\"Bob\")\n\tfmt.Println(area(1+2, 3))\n"));
    // Position 15:3 is inside the first greet call. With "this", the second greet call and the
    // declaration are left unchanged.
    assertEquals("--- main.go\n" + declarations + main("\tmsg := \"Hi \" + \"Ann\"\n\tfmt.Println(msg)\n\tgreet(\"Bob\")\n\tfmt.Println(area(1+2, 3))\n"),
                 run("inline", file, "15:3", "this"));
    String all = run("inline", file, "15:3");
    // Inlining both greet calls into one scope renames the second msg to msg1, which avoids a
    // redeclaration.
    assertEquals(main("\tmsg := \"Hi \" + \"Ann\"\n\tfmt.Println(msg)\n\tmsg1 := \"Hi \" + \"Bob\"\n\tfmt.Println(msg1)\n\tfmt.Println(area(1+2, 3))\n"),
                 all.substring(all.indexOf("func main")));
    // the declaration goes with its line, as gofmt would leave it
    assertFalse(all.contains("func greet") || all.contains("\n\n\n"));
    String area = run("inline", file, "17:15");
    // Position 17:15 is inside the area call. The argument 1+2 is put in parentheses before it
    // replaces w, which keeps precedence, and the result is printed with gofmt spacing: (1 + 2) *
    // 3.
    assertTrue(area.contains("\tfmt.Println((1 + 2) * 3)\n") && !area.contains("func area"));
  }

  @Test
  void refusalsAndDroppedReturns() throws Exception {
    String file = write(folder, """
      package main

      import "fmt"

      func sign(x int) int {
      \tif x < 0 {
      \t\treturn -1
      \t}
      \treturn 1
      }

      func next() int {
      \tfmt.Println("next")
      \treturn 1
      }

      func step(x int) int {
      \treturn x + next()
      }

      func main() {
      \tfmt.Println(sign(2))
      \tstep(2)
      }
      """);
    // Position 22:15 is inside the sign call. sign returns from two places, so the command refuses
    // to inline it.
    assertEquals("Inline Function: Cannot perform the refactoring.\nThe function has more than one return statement.\n", run("inline", file, "22:15"));
    String step = run("inline", file, "23:3");
    // step's result is unused at the call, so the return is dropped. x + next() shrinks to next(),
    // keeping the call that prints.
    assertEquals(main("\tfmt.Println(sign(2))\n\tnext()\n"), step.substring(step.indexOf("func main")));
    // named results assigned in a body whose returns are dropped are still declared
    file = write(folder, "package main\n\nfunc setup() (n int) {\n\tn = 5\n\tprintln(n)\n\treturn\n}\n\n" + main("\tsetup()\n"));
    String setup = run("inline", file, "10:3", "this");
    // The naked return disappears, and the named result n becomes a local declared with var before
    // the copied body.
    assertEquals(main("\tvar n int\n\tn = 5\n\tprintln(n)\n"), setup.substring(setup.indexOf("func main")));
  }
}
