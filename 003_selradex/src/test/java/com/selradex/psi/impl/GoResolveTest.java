/*
 * Exercises reference resolution, completion and rename on Go sources written to a temporary
 * folder, through the "resolve", "complete" and "rename" commands. Each case marks the caret with
 * "|" inside a snippet of the source, and at() turns that into the position the command takes.
 * Resolve prints the target's implementation class, name, file:line:column and type, or
 * "unresolved: name". The cases cover generics, type inference, shadowing, dot imports, embedded
 * fields, receivers and struct literal keys.
 */
package com.selradex.psi.impl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.at;
import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoResolveTest {
  @TempDir
  Path folder;

  /**
   * marked is a piece of text with "|" at the caret. write stores the source as main.go, going by
   * the positions in the expected results.
   */
  private String resolve(String text, String marked) throws Exception {
    return run("resolve", write(folder, text), at(text, marked));
  }

  @Test
  void genericsResolveToDeclarationsAcrossFilesAndTheStandardLibrary() throws Exception {
    // b.go is in the same package as main.go, so helper must resolve across files.
    Files.writeString(folder.resolve("b.go"), "package main\n\nfunc helper() int { return 1 }\n");
    String text = """
      package main

      import "strings"

      type List[T any] struct {
      	next *List[T]
      	val  T
      }

      func (l *List[T]) Push(v T) *List[T] { return &List[T]{next: l, val: v} }

      func main() {
      	var l List[int]
      	_ = l.Push(1).next.val
      	_ = strings.ToUpper("a")
      	_ = helper()
      }
      """;
    // Through l.Push(1).next.val the parameter T is replaced by int, so val reports int although
    // it is declared as T.
    assertEquals("GoFieldDefinitionImpl val at main.go:7:2\ntype: int\n", resolve(text, ".v|al"));
    assertEquals("GoMethodDeclarationImpl Push at main.go:10:19\ntype: func(int) *List[int]\n", resolve(text, "l.P|ush"));
    // The T in Push's parameter list resolves to the receiver's type parameter at column 15, not
    // to the one on the List declaration.
    assertEquals("GoTypeParamDefinitionImpl T at main.go:10:15\n", resolve(text, "(v |T"));
    assertEquals("GoFunctionDeclarationImpl helper at b.go:3:6\ntype: func() int\n", resolve(text, "_ = h|elper"));
    // Only the prefix is checked, because the line in strings.go depends on the installed SDK.
    assertTrue(resolve(text, "strings.T|oUpper").startsWith("GoFunctionDeclarationImpl ToUpper at strings.go:"));
  }

  @Test
  void typeArgumentsAreInferredFromArgumentsOrTakenAsWritten() throws Exception {
    String text = """
      package main

      type Number interface{ ~int | ~float64 }

      func Max[T Number](a, b T) T { return a }

      func Map[T, U any](s []T, f func(T) U) []U { return nil }

      func main() {
      	_ = Max(1, 2)
      	var f float64
      	_ = Max(2, f)
      	_ = Map([]int{1}, func(i int) string { return "" })
      	_ = Map[int, bool]
      }
      """;
    // Max(1, 2) infers int from untyped constants. In Max(2, f) the untyped 2 follows f, giving
    // float64. Map with a func returning string infers U=string, so the call is []string. Map[int,
    // bool] is instantiated as written.
    assertEquals("type: int\n", resolve(text, "Max(1, 2|)"));
    assertEquals("type: float64\n", resolve(text, "Max(2, f|)"));
    assertEquals("type: []string\n", resolve(text, "return \"\" }|)"));
    assertEquals("type: func([]int, func(int) bool) []bool\n", resolve(text, "Map[int, bool|]"));
  }

  @Test
  void nearerScopesShadowOuterOnesAndDotImportsComeLast() throws Exception {
    String text = """
      package main

      import . "strings"

      var x = 1.5

      func ToLower(s string) string { return s }

      func main() {
      	x := x
      	{
      		x := "s"
      		_ = x
      	}
      	_ = x
      	_ = ToLower(ToUpper("a"))
      }
      """;
    // In x := x the right-hand x is still the package float64 at 5:5, because the new local enters
    // scope only after its statement.
    assertEquals("GoVarDefinitionImpl x at main.go:5:5\ntype: float64\n", resolve(text, "x := |x"));
    // Inside the block the string x at 12:3 hides the outer one. After the block, the local from
    // 10:2 is visible again.
    assertEquals("GoVarDefinitionImpl x at main.go:12:3\ntype: string\n", resolve(text, "\t\t_ = |x"));
    assertEquals("GoVarDefinitionImpl x at main.go:10:2\ntype: float64\n", resolve(text, "}\n\t_ = |x"));
    // The package's own ToLower wins over the dot-imported one, while ToUpper exists only through
    // the dot import.
    assertEquals("GoFunctionDeclarationImpl ToLower at main.go:7:6\ntype: func(string) string\n", resolve(text, "To|Lower(To"));
    assertTrue(resolve(text, "To|Upper").startsWith("GoFunctionDeclarationImpl ToUpper at strings.go:"));
  }

  @Test
  void embeddedFieldsPromoteMembersAndPointersHideInterfaceMethods() throws Exception {
    String text = """
      package main

      type Base struct{ ID int }

      func (b Base) Name() string { return "" }
      func (b *Base) SetID(id int) {}

      type Named interface{ Name() string }

      type Item struct {
      	Base
      	*Other
      }

      type Other struct{ Inner }

      type Inner struct{ ID string }

      func main() {
      	var it Item
      	it.SetID(it.ID)
      	var n Named = it
      	var p *Named
      	_, _ = n.Name(), p.Name()
      }
      """;
    // SetID has a pointer receiver on the embedded Base. It still resolves on it, because it is an
    // addressable variable.
    assertEquals("GoMethodDeclarationImpl SetID at main.go:6:16\ntype: func(int)\n", resolve(text, "it.S|etID"));
    // Item.Base.ID is shallower than Item.Other.Inner.ID
    assertEquals("GoFieldDefinitionImpl ID at main.go:3:19\ntype: int\n", resolve(text, "it.I|D"));
    // Name called through the interface variable resolves to the interface's method spec, not to
    // Base.Name.
    assertEquals("GoMethodSpecImpl Name at main.go:8:23\ntype: func() string\n", resolve(text, "n.N|ame"));
    // A pointer to an interface has an empty method set, so p.Name stays unresolved.
    assertEquals("unresolved: Name\n", resolve(text, "p.N|ame"));
  }

  @Test
  void completionOffersTheNamesInScopeAndExportedMembers() throws Exception {
    String text = """
      package main

      import "strings"

      func main() {
      	var builder strings.Builder
      	builder.Wr
      	bu
      }
      """;
    String file = write(folder, text);
    // Completion lists the matching exported members of strings.Builder in alphabetical order. At
    // "bu" it offers only the local variable builder.
    assertEquals("Write\nWriteByte\nWriteRune\nWriteString\n", run("complete", file, at(text, "builder.Wr|")));
    assertEquals("builder\n", run("complete", file, at(text, "\tbu|")));
  }

  @Test
  void receiversInMethodBodiesAndStructLiteralKeys() throws Exception {
    String text = """
      package main

      type Box[T any] struct {
      	Val  T
      	Size int
      }

      func (b *Box[T]) Get() T { return b.Val }

      func main() {
      	n := 2
      	_ = Box[int]{Val: 1, Size: n}.Get()
      }
      """;
    // Inside the generic method the receiver keeps its uninstantiated type *Box[T], and b.Val
    // stays T.
    assertEquals("GoReceiverImpl b at main.go:8:7\ntype: *Box[T]\n", resolve(text, "return |b"));
    assertEquals("GoFieldDefinitionImpl Val at main.go:4:2\ntype: T\n", resolve(text, "b.V|al"));
    assertTrue(run("complete", folder.resolve("main.go").toString(), at(text, "return |b")).lines().anyMatch("b"::equals));
    assertTrue(resolve(text, "S|ize: n").startsWith("GoFieldDefinitionImpl Size at main.go:5:2\n"));
    // Renaming at the field declaration also changes the Size key in the literal. The output is
    // the action title, a "--- main.go" header and the whole new text.
    assertEquals("Rename Size to Count\n--- main.go\n" + text.replace("Size", "Count"),
                 run("rename", folder.resolve("main.go").toString(), at(text, "S|ize int"), "Count"));
  }
}
