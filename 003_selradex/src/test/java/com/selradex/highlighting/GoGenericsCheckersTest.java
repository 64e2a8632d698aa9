/*
 * Runs inspect on small generic Go sources and compares each report's row:column, message and
 * bracketed actions. Then runs apply with one of those actions and compares the rewritten text.
 * Each test writes its source once, and both commands read that same file.
 */
package com.selradex.highlighting;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The errors and problems about type parameters and type arguments, and their fixes. */
class GoGenericsCheckersTest {
  @TempDir
  Path folder;

  @Test
  void instantiationsNeedTheTypeArgumentsOfTheirType() throws Exception {
    String text = """
      package main

      type Pair[K comparable, V any] struct{ k K; v V }

      type Plain struct{}

      var a Pair
      var b Pair[int]
      var c Plain[int]
      var d = Pair[int, bool]{}
      """;
    String file = write(folder, text);
    // Bare Pair lacks both arguments and gets the Add [] action; Pair[int] gives 1 of 2 arguments
    // and gets no action; Plain has no type parameters, so its arguments can be deleted; d
    // supplies both arguments and is not reported.
    assertEquals("""
                   7:7 ERROR: A generic type is used without instantiation [Add []]
                   8:11 ERROR: Got 1 type arguments but there are 2 type parameters []
                   9:12 ERROR: 'Plain' is not a generic type [Delete type arguments]
                   """, run("inspect", file));
    // apply returns the whole file text after the action, so the expected value is the source with
    // only that one edit.
    assertEquals(text.replace("var a Pair", "var a Pair[]"), run("apply", file, "7:7", "Add []"));
    assertEquals(text.replace("Plain[int]", "Plain"), run("apply", file, "9:12", "Delete type arguments"));
  }

  @Test
  void typeParametersThatArgumentsDoNotFixCannotBeInferred() throws Exception {
    String file = write(folder, """
      package main

      func Zero[T any]() T { var z T; return z }

      func Convert[A, B any](a A) (b B) { return }

      func Max[T int | float64](a, b T) T { return a }

      func main() {
      	_ = Zero()
      	_ = Zero[string]()
      	_ = Convert(1)
      	_ = Convert[int, string](1)
      	_ = Max(1, 2)
      }
      """);
    // Only Zero() and Convert(1) are reported: Zero has no argument to infer T from, Convert's
    // argument fixes A but not its result type B, and Max's two arguments fix T.
    assertEquals("10:6 ERROR: Cannot infer T []\n12:6 ERROR: Cannot infer B []\n", run("inspect", file));
  }

  @Test
  void typeParametersNamedInLowerCaseOrUnusedAreReported() throws Exception {
    String text = """
      package main

      func Print[t any, u, U comparable](v t) {}

      func first[E any](xs []int) int { return xs[0] }

      func main() { _ = first[int]([]int{1}) }
      """;
    String file = write(folder, text);
    // t and u start with a lower-case letter; u and U appear nowhere in the parameters or the
    // body, so they are also reported as unused; E is unused even though first[int] instantiates
    // it, and its report shows 'E any' with no action.
    assertEquals("""
                   3:12 Type parameter 't' is named in lower case [Rename 't' to upper case]
                   3:19 Type parameter 'u' is named in lower case [Rename 'u'...]
                   3:19 Unused type parameter 'u' [Rename 'u' to _]
                   3:22 Unused type parameter 'U' [Rename 'U' to _]
                   5:12 Unused type parameter 'E any' []
                   """, run("inspect", file));
    // Renaming t to upper case also updates its use in the parameter list, giving (v T).
    assertEquals(text.replace("[t any", "[T any").replace("(v t)", "(v T)"), run("apply", file, "3:12", "Rename 't' to upper case"));
    // Renaming U to _ leaves t and u as they were.
    assertTrue(run("apply", file, "3:22", "Rename 'U' to _").contains("func Print[t any, u, _ comparable](v t) {}"));
  }
}
