/*
 * Runs go fuzz tests through GoTestRunConfiguration on a small module and checks the printed go
 * command lines and the console links to corpus files. Each test first calls writePackage to get
 * the package folder, then runs or debugs the test file or folder and matches the output text. The
 * run kind decides the command: run calls go test with fuzz flags, while debug builds a test
 * binary and then starts it with test.-prefixed flags.
 */
package com.selradex.execution.testing.frameworks.gofuzz;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.selradex.GoTestFiles.run;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoFuzzRunningStateTest {
  @TempDir
  Path folder;

  /** A package in a folder of the project's module whose fuzz test fails at once: Parse(" .00") is negative. */
  private String writePackage() throws Exception {
    // Parse adds c-'0' for every rune except '.', so any rune below '0' makes the sum negative,
    // for example a space gives 32-48 = -16, and the fuzzer only has to generate such a byte.
    write(folder, "go.mod", "module example.com/price\n\ngo 1.19\n", "price/price.go", """
      package price

      func Parse(s string) int {
      	cents := 0
      	for _, c := range s {
      		if c != '.' {
      			cents = cents*10 + int(c-'0')
      		}
      	}
      	return cents
      }
      """, "price/price_test.go", """
      package price

      import "testing"

      func FuzzParse(f *testing.F) {
      	f.Add("1.50")
      	f.Fuzz(func(t *testing.T, s string) {
      		if Parse(s) < 0 {
      			t.Errorf("negative")
      		}
      	})
      }
      """);
    return folder.resolve("price").toString();
  }

  @Test
  void aTestFileWithFuzzFunctionsFuzzesAndLinksTheFailingInput() throws Exception {
    String dir = writePackage();
    // -fuzztime=20s is an extra argument and appears unchanged after the flags derived from the
    // file.
    String out = run("run", folder.toString(), "GoTestRunConfiguration", "file", dir + "/price_test.go", "-fuzztime=20s");
    // The file's fuzz functions become an anchored -fuzz pattern, and -run ^$ matches no ordinary
    // test name, so only fuzzing runs.
    assertTrue(out.contains("/bin/go test -gcflags -d=libfuzzer " + dir + " -fuzz ^(FuzzParse)$ -run ^$ -fuzztime=20s\n"), out);
    // The console link pairs the relative corpus path that go test prints with an absolute path at
    // row 1; group 2 must be the package folder plus group 1, and it must name a file that was
    // written.
    Matcher link = Pattern.compile("Failing input written to \\[(testdata/fuzz/FuzzParse/\\w+) -> (.*):1]").matcher(out);
    assertTrue(link.find(), out);
    assertEquals(dir + "/" + link.group(1), link.group(2));
    assertTrue(Files.isRegularFile(Path.of(link.group(2))));
  }

  @Test
  void aDebugRunBuildsTheTestBinaryAndPassesItTheTestFlags() throws Exception {
    String dir = writePackage();
    String out = run("debug", folder.toString(), "GoTestRunConfiguration", "file", dir + "/price_test.go", "-test.fuzztime=20s");
    // The back-reference \1 requires the program started on the second line to be the same path
    // that -o wrote; every test flag then carries the test. prefix.
    assertTrue(out.matches("(?s).*/bin/go test -c -o (\\S+) -gcflags -d=libfuzzer " + dir + "\n\\1 -test.fuzz \\^\\(FuzzParse\\)\\$ -test.fuzzcachedir \\S+/fuzz -test.run \\^\\$ -test.fuzztime=20s\n.*" +
                           "Failing input written to \\[testdata/fuzz/FuzzParse/\\w+ -> " + dir + "/testdata/fuzz/FuzzParse/.*"), out);
  }

  @Test
  void seedCorpusFilesAreLinkedFromTheLinesThatNameThem() throws Exception {
    String dir = writePackage();
    // This seed holds "-1": '-' gives 45-48 = -3, then -3*10 + 1 = -29, so the entry fails before
    // any fuzzing, and its file name dash is what go test reports.
    write(folder, "price/testdata/fuzz/FuzzParse/dash", "go test fuzz v1\nstring(\"-1\")\n");
    String link = "[FuzzParse/dash -> " + dir + "/testdata/fuzz/FuzzParse/dash:1]";
    String fuzz = run("run", folder.toString(), "GoTestRunConfiguration", "file", dir + "/price_test.go", "-fuzztime=20s");
    assertTrue(fuzz.contains("\nfailure while testing seed corpus entry: " + link + "\n"), fuzz);
    // A plain -v run of the folder adds /... to the path and still runs the seed entries as
    // subtests: seed#0 is the f.Add value "1.50", and the dash entry is shown as a link.
    String tests = run("run", folder.toString(), "GoTestRunConfiguration", "directory", dir, "-v");
    assertTrue(tests.contains("/bin/go test " + dir + "/... -v\n=== RUN   FuzzParse\n=== RUN   FuzzParse/seed#0\n=== RUN   " + link + "\n"), tests);
    assertTrue(tests.contains("\n--- FAIL: FuzzParse (") && tests.contains("\n    --- FAIL: " + link + " ("), tests);
  }
}
