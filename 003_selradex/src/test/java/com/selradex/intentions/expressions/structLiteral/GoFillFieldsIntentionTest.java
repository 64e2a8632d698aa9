/*
 * Tests the intentions that fill a struct literal's missing fields with zero values, either one
 * level deep or recursing into fields of struct type. The line helper applies an intention and
 * returns one 1-based line of the printed result.
 */
package com.selradex.intentions.expressions.structLiteral;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoFillFieldsIntentionTest {
  private static final String TEXT = """
    package main

    type Point struct{ X, Y int }

    type Shape struct {
    \tName   string
    \tCenter Point
    \tTags   []string
    \tNext   *Shape
    \tOn     bool
    }

    func main() {
    \ta := Shape{}
    \tb := Shape{Name: "b"}
    \tc := Point{X: 1, Y: 2}
    \td := Point{}
    \t_, _, _, _ = a, b, c, d
    }
    """;

  @TempDir
  Path folder;

  private String line(String file, String position, String intention, int line) throws Exception {
    return run("apply", file, position, intention).split("\n")[line - 1];
  }

  @Test
  void missingFieldsGetZeroValues() throws Exception {
    String file = write(folder, TEXT);
    // Both intentions are offered inside the empty Shape literal, the plain one first.
    assertTrue(run("intentions", file, "14:13").contains("Fill all fields\nFill all fields recursively\n"));
    // Zero values by field type: "" for string, Point{} for a struct, nil for a slice and for a
    // pointer, and false for bool.
    assertEquals("\ta := Shape{Name: \"\", Center: Point{}, Tags: nil, Next: nil, On: false}", line(file, "14:13", "Fill all fields", 14));
    // The recursive form keeps Name, fills Point's own fields with 0 and leaves the pointer Next
    // as nil.
    assertEquals("\tb := Shape{Name: \"b\", Center: Point{X: 0, Y: 0}, Tags: nil, Next: nil, On: false}",
                 line(file, "15:20", "Fill all fields recursively", 15));
    // every field set, or no field of a struct type to fill recursively
    assertFalse(run("intentions", file, "16:13").contains("Fill all fields"));
    String point = run("intentions", file, "17:13");
    // Point has only int fields, so the recursive form is not offered.
    assertTrue(point.contains("Fill all fields\n") && !point.contains("Fill all fields recursively"));
  }
}
