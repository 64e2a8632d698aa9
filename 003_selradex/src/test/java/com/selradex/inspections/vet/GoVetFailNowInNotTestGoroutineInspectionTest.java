/*
 * Checks the inspection that reports calls such as t.Fatal made inside goroutines that a test
 * starts. "inspect" prints each problem as its position, its message and the offered actions in
 * brackets. The same text is written both as main_test.go and as main.go, and only the test file
 * gets reports.
 */
package com.selradex.inspections.vet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoVetFailNowInNotTestGoroutineInspectionTest {
  private static final String TEXT = """
    package main

    import "testing"

    func TestAsync(t *testing.T) {
    \tgo func() {
    \t\tt.Fatal("failed")
    \t}()
    \tgo func() {
    \t\tdefer t.Skip("later")
    \t\tcheck(func() { t.FailNow() })
    \t}()
    \tt.Fatal("here it stops the test")
    }

    func check(f func()) {}
    """;

  @TempDir
  Path folder;

  @Test
  void fatalCallsInGoroutinesOfTestsAreReported() throws Exception {
    String file = Files.writeString(folder.resolve("main_test.go"), TEXT).toString();
    String problem = "This call stops only the goroutine it runs in, not the test ";
    // The Fatal in the first goroutine is reported with one action and the deferred Skip with
    // none; FailNow inside the literal passed to check is not reported, nor is the Fatal in the
    // test's own body.
    assertEquals("7:3 " + problem + "[Replace with 'Error' and return]\n10:9 " + problem + "[]\n", run("inspect", file));
    // The action replaces Fatal with Error and adds a return after it.
    assertEquals(TEXT.replace("\t\tt.Fatal(\"failed\")\n", "\t\tt.Error(\"failed\")\n\t\treturn\n"),
                 run("apply", file, "7:5", "Replace with 'Error' and return"));
    String other = Files.writeString(folder.resolve("main.go"), TEXT).toString();
    assertEquals("", run("inspect", other));
  }
}
