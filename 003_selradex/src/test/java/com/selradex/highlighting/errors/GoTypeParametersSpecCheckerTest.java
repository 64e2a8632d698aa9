/*
 * Checks where type parameters may appear, and what is reported when the Go version in effect is
 * older than 1.18. The version comes either from a GOROOT whose VERSION file names an older
 * release, passed through runWithEnvironment, or from the go directive of a go.mod next to the
 * file. Each source of the version leads to a different action: configuring the SDK or updating
 * the go directive.
 */
package com.selradex.highlighting.errors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.runWithEnvironment;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoTypeParametersSpecCheckerTest {
  /**
   * The message shared by every report of type parameters under a version before 1.18.
   */
  private static final String NOT_SUPPORTED = "ERROR: Type parameters need Go 1.18 or later";

  @TempDir
  Path folder;

  @Test
  void typeParametersOnlyOnFunctionsAndTypesWithConstraints() throws Exception {
    String text = "package a\n\ntype R struct{}\n\nfunc (r R) m[T any]() {}\n\nvar f = func[T any]() {}\n\nfunc g[]() {}\n\n" +
                  "func h[T](x T) {}\n\nfunc Max[T int | float64](a, b T) T { return a }\n";
    String file = write(folder, text);
    // The method, the function literal and the empty list each get a delete action; h's T has no
    // constraint and gets no action; Max, which has a constraint, is not reported.
    assertEquals("5:13 ERROR: A method cannot have type parameters [Delete type parameters]\n" +
                 "7:13 ERROR: A function literal cannot have type parameters [Delete type parameters]\n" +
                 "9:7 ERROR: The list of type parameters must not be empty [Delete type parameters]\n" +
                 "11:8 ERROR: The type parameter has no constraint []\n", run("inspect", file));
    // Deleting removes the whole bracketed list, leaving m() and func().
    assertEquals(text.replace("m[T any]()", "m()"), run("apply", file, "5:13", "Delete type parameters"));
    assertEquals(text.replace("func[T any]()", "func()"), run("apply", file, "7:13", "Delete type parameters"));
  }

  @Test
  void anSdkOlderThan118AsksForAnotherSdk() throws Exception {
    // getParent turns go1.17/src back into go1.17, so this GOROOT holds a src folder and a VERSION
    // file naming go1.17.13.
    Path goRoot = Files.createDirectories(folder.resolve("go1.17/src")).getParent();
    Files.writeString(goRoot.resolve("VERSION"), "go1.17.13\n");
    String file = write(folder, "package a\n\nfunc Max[T int | float64](a, b T) T { return a }\n\nvar m = Max[int](1, 2)\n\nvar s = []int{1}[0]\n");
    // Both the declaration of Max and the instantiation Max[int] are reported, while the index
    // expression []int{1}[0], also written in brackets, is not.
    assertEquals("3:9 " + NOT_SUPPORTED + " [Configure Go SDK]\n5:13 " + NOT_SUPPORTED + " [Configure Go SDK]\n",
                 runWithEnvironment(Map.of("GOROOT", goRoot.toString()), "inspect", file));
  }

  @Test
  void aModuleForGoBefore118GetsItsGoDirectiveUpdated() throws Exception {
    // With go 1.17 in go.mod, the action edits the module's go directive instead of asking for
    // another SDK.
    Files.writeString(folder.resolve("go.mod"), "module example.com/m\n\ngo 1.17\n");
    String text = "package m\n\nfunc Max[T int | float64](a, b T) T { return a }\n";
    String file = Files.writeString(folder.resolve("m.go"), text).toString();
    String fix = "Update the go version to 1.18";
    assertEquals("3:9 " + NOT_SUPPORTED + " [" + fix + "]\n", run("inspect", file));
    // apply prints the Go file, then --- with the real path of go.mod and its new text; toRealPath
    // makes the expected path match the resolved one.
    String goMod = "--- " + folder.resolve("go.mod").toRealPath() + "\nmodule example.com/m\n\ngo 1.18\n";
    assertEquals(text + goMod, run("apply", file, "3:9", fix));
    // With no go directive at all, the same action gives the same go.mod text.
    Files.writeString(folder.resolve("go.mod"), "module example.com/m\n");
    assertEquals(text + goMod, run("apply", file, "3:9", fix));
  }
}
