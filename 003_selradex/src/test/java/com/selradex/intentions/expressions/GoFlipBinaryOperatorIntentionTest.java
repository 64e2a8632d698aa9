/*
 * Tests the intention that flips a binary operator. assertFlip wraps the expression in a function
 * and checks that the intention is offered at the caret. It then compares the applied result with
 * every space removed.
 */
package com.selradex.intentions.expressions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoFlipBinaryOperatorIntentionTest {
  @TempDir
  Path folder;

  // the caret is at the given column of `\treturn EXPRESSION` on line 4
  private void assertFlip(String expression, int column, String name, String expected) throws Exception {
    // "\treturn " takes 8 columns, so the expression starts at column 9, and the operator of "a <
    // b" sits at column 11.
    String file = write(folder, "package main\n\nfunc f(a, b, c int) bool {\n\treturn " + expression + "\n}\n");
    // Matching the name together with its newline requires a whole entry, so "Flip '-'" cannot
    // match "Flip '-' (changes semantics)".
    assertTrue(run("intentions", file, "4:" + column).contains(name + "\n"));
    // spaces are gofmt's, when it is installed
    assertEquals(("package main\n\nfunc f(a, b, c int) bool {\n\treturn " + expected + "\n}\n").replace(" ", ""),
                 run("apply", file, "4:" + column, name).replace(" ", ""));
  }

  @Test
  void comparisonIsMirrored() throws Exception {
    assertFlip("a < b", 11, "Flip '<' to '>'", "b > a");
  }

  @Test
  void sameOperatorChainSwapsTheLastTwoOperands() throws Exception {
    // Column 15 is the second '+' of (a + b) + c, whose operands are a + b and c; flipping swaps b
    // and c.
    assertFlip("a + b + c", 15, "Flip '+'", "a + c + b");
  }

  @Test
  void leftOperandOfTheSameLevelKeepsItsGrouping() throws Exception {
    // (a / b) * c flips to c * (a / b), and the moved left operand gets parentheses to keep its
    // grouping.
    assertFlip("a / b * c", 15, "Flip '*'", "c * (a / b)");
  }

  @Test
  void asymmetricOperatorIsNamedAsChangingSemantics() throws Exception {
    assertFlip("a - b", 11, "Flip '-' (changes semantics)", "b - a");
  }
}
