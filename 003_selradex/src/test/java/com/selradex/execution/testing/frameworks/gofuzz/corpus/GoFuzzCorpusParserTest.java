/*
 * Feeds text through the fuzz corpus file parser and compares the tree it prints: a root node
 * followed by HEADER, VALUE or error nodes, each showing the token it wraps. The tests cover a
 * valid file and every header error, including empty input.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoFuzzCorpusParserTest {
  @TempDir
  Path folder;

  /**
   * Writes the text to seed.gofuzz in the temp folder and returns the tree printed by the parse
   * command; each call overwrites the same file.
   */
  private String parse(String text) throws Exception {
    return run("parse", Files.writeString(folder.resolve("seed.gofuzz"), text).toString());
  }

  @Test
  void headerThenOneValuePerLine() throws Exception {
    // Blank lines are skipped and the spaces around a value are trimmed, so "  int(-1)  " yields
    // value 'int(-1)'.
    assertEquals("""
                   GO_FUZZ_CORPUS_FILE
                     HEADER
                       header 'go test fuzz v1'
                     VALUE
                       value '[]byte("a b")'
                     VALUE
                       value 'int(-1)'
                   """, parse("go test fuzz v1\n[]byte(\"a b\")\n\n  int(-1)  \n"));
  }

  @Test
  void headerErrors() throws Exception {
    // A wrong first line becomes an error node that wraps it as a value, the next value still
    // parses normally, and a correct header found later is flagged for its position.
    assertEquals("""
                   GO_FUZZ_CORPUS_FILE
                     error: The first line must be the header 'go test fuzz v1'
                       value 'go test fuzz v2'
                     VALUE
                       value 'int(1)'
                     error: The header must be the first line
                       header 'go test fuzz v1'
                   """, parse("go test fuzz v2\nint(1)\ngo test fuzz v1\n"));
    assertEquals("""
                   GO_FUZZ_CORPUS_FILE
                     HEADER
                       header 'go test fuzz v1'
                     error: The header may appear only once
                       header 'go test fuzz v1'
                   """, parse("go test fuzz v1\ngo test fuzz v1\n"));
    assertEquals("""
                   GO_FUZZ_CORPUS_FILE
                     HEADER
                       header 'go test fuzz v1'
                     error: A value is expected after the header
                   """, parse("go test fuzz v1\n"));
    // Empty input yields only the missing-header error, with no token under it.
    assertEquals("GO_FUZZ_CORPUS_FILE\n  error: The first line must be the header 'go test fuzz v1'\n", parse(""));
  }
}
