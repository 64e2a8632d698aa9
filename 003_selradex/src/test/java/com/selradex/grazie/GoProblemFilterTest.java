/*
 * Checks grammar reports in Go code: in comments, both sentence-case and doubled-word problems
 * appear, while in string literals only doubled words remain.
 */
package com.selradex.grazie;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoProblemFilterTest {
  @TempDir
  Path folder;

  @Test
  void literalRulesAndProblemsInPlaceholdersAreDropped() throws Exception {
    String file = write(folder, """
      package main

      import "fmt"

      // done. the the end
      func main() {
      \tfmt.Printf("done. hex x %x\\n", 255)
      \tfmt.Println("a b b c")
      }
      """);
    // The comment gives three reports; of the strings, only the Println text reports its doubled
    // 'b', and the Printf format string with %x reports nothing.
    assertEquals("""
      5:4 UPPERCASE_SENTENCE_START: Sentence starts with lower-case 'd'
      5:10 UPPERCASE_SENTENCE_START: Sentence starts with lower-case 't'
      5:14 DOUBLED_WORD: Doubled word 'the'
      8:19 DOUBLED_WORD: Doubled word 'b'
      """, run("grammar", file));
  }
}
