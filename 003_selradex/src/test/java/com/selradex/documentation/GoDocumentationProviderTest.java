/*
 * Checks the HTML the doc command renders for elements of a fixed Go text, and where documentation
 * links resolve back to. The doc helper writes the text as main.go and turns a quoted snippet with
 * a bar into the line:column of the bar, so each test points at a spot by quoting the code around
 * it. The tests cover declarations, links inside doc comments, keywords and operators, a standard
 * library package, pkg.go.dev URLs, and short hints for an alias, the empty interface and a
 * composite literal.
 */
package com.selradex.documentation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static com.selradex.GoTestFiles.at;
import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoDocumentationProviderTest {
  private static final String TEXT = """
    // Package shapes measures figures.
    package shapes

    import "fmt"

    // KB is a kilobyte; see [Area] and [fmt.Println].
    const KB = 1 << 10

    // Area gives w times h.
    func Area(w, h float64) float64 { return w * h }

    type Meters = float64

    func use(ch chan int) {
    	ch <- 1
    	var x interface{} = ch
    	switch v := x.(type) {
    	default:
    		fmt.Println(v, []int{1})
    	}
    }

    type Point struct {
    	// X is across.
    	X int
    	// Y is up.
    	Y int
    }

    var origin = &Point{}
    """;

  @TempDir
  Path folder;

  private String doc(String marked) throws Exception {
    return run("doc", write(folder, TEXT), at(TEXT, marked));
  }

  @Test
  void functionConstantAndLinksResolveBack() throws Exception {
    // The expected page has three parts: a package section, a definition whose keyword and builtin
    // types are links, and the doc comment as content.
    assertEquals("""
                   <table class='sections'><tr><td valign='top' class='section'><p>Package:</td><td valign='top'><p><a href="psi_element://">shapes</a></p>
                   </td>
                   </table>
                   <div class='definition'><pre><a href="psi_element://keyword:func">func</a> Area(w, h <a href="psi_element://builtin#builtin.float64">float64</a>) \
                   <a href="psi_element://builtin#builtin.float64">float64</a></pre></div>
                   <div class='content'><p>Area gives w times h.</p>
                   </div>

                   """, doc("func A|rea"));
    String constant = doc("const K|B");
    assertTrue(constant.contains("<a href=\"psi_element://keyword:const\">const</a> KB <a href=\"psi_element://builtin#builtin.int\">int</a>&#32;=&#32;1 &lt;&lt; 10"), constant);
    // The value section holds the evaluated constant: 1 << 10 is 1024.
    assertTrue(constant.contains("<td valign='top'>1024</td>"), constant);
    // In the doc comment, [Area] links to this package's Area, and [fmt.Println] becomes a link to
    // package fmt plus a link to its Println.
    assertTrue(constant.contains("see <a href=\"psi_element://#shapes.Area\">Area</a> and <a href=\"psi_element://fmt\">fmt</a>." +
                                 "<a href=\"psi_element://fmt#fmt.Println\">Println</a>."), constant);
    String file = write(folder, TEXT);
    // Passing a psi_element link in place of a position prints the link's target; 10:6 is the
    // column of the name Area.
    assertTrue(run("doc", file, "psi_element://#shapes.Area").startsWith("link target: GoFunctionDeclarationImpl Area at main.go:10:6\n"));
    // Println's target is in the standard library's print.go, so only the start of the output is
    // fixed.
    assertTrue(run("doc", file, "psi_element://fmt#fmt.Println").startsWith("link target: GoFunctionDeclarationImpl Println at print.go:"));
  }

  @Test
  void keywordsChannelOperationsAndTypeSwitch() throws Exception {
    // With the bar before const, the result is the keyword's own description, which links to the
    // specification section.
    String keyword = doc("|const KB");
    assertTrue(keyword.startsWith("<div class='definition'><pre>const</pre></div>\n<div class='content'><p>Declares named constants"), keyword);
    assertTrue(keyword.contains("<a href=\"https://go.dev/ref/spec#Constant_declarations\">The Go Programming Language Specification</a>"));
    // The bar before <- picks the send statement, which is shown with an explanation of how a send
    // waits.
    assertEquals("<div class='definition'><pre>ch &lt;- 1</pre></div>\n" +
                 "<div class='content'>Sends a value on the channel; it waits until a receiver takes it or the buffer has room.</div>\n\n",
                 doc("ch |<- 1"));
    assertTrue(doc("x.|(type)").startsWith("<div class='content'>A type switch compares"));
  }

  @Test
  void standardLibraryPackageHasItsDocAndUrl() throws Exception {
    String fmt = doc("import \"f|mt\"");
    assertTrue(fmt.startsWith("<table class='sections'><tr><td valign='top' class='section'><p>Package:</td><td valign='top'><b>fmt</b></td>\n" +
                              "</table>\n<div class='definition'><pre>import \"fmt\"</pre></div>\n<div class='content'><p>Package fmt implements"), fmt);
    assertTrue(fmt.endsWith("external: https://pkg.go.dev/fmt\n"), fmt);
    Files.writeString(folder.resolve("go.mod"), "module example.com/shapes\n");
    // Once go.mod names a module, a declaration's URL is the module path followed by #name.
    assertTrue(doc("func A|rea").endsWith("external: https://pkg.go.dev/example.com/shapes#Area\n"));
  }

  @Test
  void additionalHints() throws Exception {
    assertTrue(doc("type M|eters").contains("Meters is an alias: another name for float64"));
    assertTrue(doc("x |interface{}").contains("The empty interface has no methods"));
    // The bar puts the position on the 1 inside the slice literal.
    assertTrue(doc("[]int{|1}").contains("A composite literal: it makes a new slice value"));
  }

  @Test
  void variableOfAPointerType() throws Exception {
    assertTrue(doc("var o|rigin").contains("origin *<a href=\"psi_element://#shapes.Point\">Point</a>"));
  }

  @Test
  void docCommentAfterAnIndentedLine() throws Exception {
    // The position is on Y, and its doc comment, written on the indented line above, is still
    // found.
    assertTrue(doc("\t|Y int").contains("<p>Y is up.</p>"));
  }
}
