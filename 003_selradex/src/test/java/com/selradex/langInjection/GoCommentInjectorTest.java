/*
 * Tests language injection driven by a language comment placed above string literals. The
 * injections subcommand prints the position of each host literal together with its injected
 * language and text.
 */
package com.selradex.langInjection;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoCommentInjectorTest {
  private static final String TEXT = """
    package main

    func main() {
    	// language=JSON
    	cfg := `{"port": 8080}`
    	// language=JSON
    	two := []string{"{}", "[]"}
    	println(cfg, two, "plain")
    	// language=JSON
    	three := `[1]`
    	println(three)
    }
    """;

  @TempDir
  Path folder;

  @Test
  void commentInjectsIntoTheOnlyLiteralBelowIt() throws Exception {
    // The composite literal under the second comment holds two literals, so it gets no injection,
    // and only cfg and three receive JSON; each printed position is the opening quote of the
    // literal.
    assertEquals("5:9 JSON: {\"port\": 8080}\n10:11 JSON: [1]\n", run("injections", write(folder, TEXT)));
  }

  @Test
  void goStringLiteralsAreInjectionHosts() throws Exception {
    Disposable test = () -> {
    };
    try {
      // Support stays enabled until the disposable is disposed, which finally does even when the
      // assertion fails; while it is enabled, every Go string literal is reported as a host,
      // whether commented or not.
      GoLanguageInjectionSupport.Companion.enableInTests(test);
      assertEquals("""
                     5:9 host `{"port": 8080}` of go
                     5:9 JSON: {"port": 8080}
                     7:18 host "{}" of go
                     7:24 host "[]" of go
                     8:20 host "plain" of go
                     10:11 host `[1]` of go
                     10:11 JSON: [1]
                     """, run("injections", write(folder, TEXT)));
    }
    finally {
      Disposer.dispose(test);
    }
  }
}
