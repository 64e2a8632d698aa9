/*
 * Checks the inlay hints that show a Go constant's computed value next to its name; the inlays
 * output lists each hint's row:column and value, and omits constants whose expression already is
 * the value.
 */
package com.selradex.highlighting;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoInlayConstantDefinitionProviderTest {
  @TempDir
  Path folder;

  @Test
  void constantsShowTheirValueUnlessTheirExpressionIsIt() throws Exception {
    String file = write(folder, """
      package main

      type Size int

      const (
      	B Size = 1 << (10 * iota)
      	KB
      	MB
      )

      const (
      	a, b = iota + 'a', "x" + "y"
      	c, d
      	e    = 7
      	f    = e / 2 * 1.5
      	g    = ^0 < a && len("hé") == 3
      )
      """);
    // B is 1 << 0 = 1; KB repeats the expression with iota 1, giving 1 << 10 = 1024, and MB gives
    // 1 << 20 = 1048576; a is 0 + 'a' = 97 and c is 98; e = 7 gets no hint; f is 7 / 2 = 3 by
    // integer division, then 3 * 1.5 = 4.5; g is -1 < 97 and the 3 bytes of "hé".
    assertEquals("""
                   6:3 = 1
                   7:4 = 1024
                   8:4 = 1048576
                   12:3 = 97
                   12:6 = "xy"
                   13:3 = 98
                   13:6 = "xy"
                   15:3 = 4.5
                   16:3 = true
                   """, run("inlays", file));
  }

  @Test
  void typedConstantsTakeTheArithmeticOfTheirType() throws Exception {
    String file = write(folder, """
      package main

      const F float64 = 7

      const (
      	Half  = F / 2
      	Mask  = ^uint8(0) >> 4
      	Minus = ^0
      	Whole = int(F) / 2
      	Third = float32(1) / 3
      	Odd   = int(Half) / 2
      )
      """);
    // Half is 7.0 / 2 = 3.5 in float64; Mask is 255 >> 4 = 15; untyped ^0 is -1; Whole is 7 / 2 =
    // 3 in int; Third is 1/3 rounded to float32 precision.
    assertEquals("6:6 = 3.5\n7:6 = 15\n8:7 = -1\n9:7 = 3\n10:7 = 0.33333334\n", run("inlays", file));
  }
}
