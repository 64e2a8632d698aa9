/*
 * Tests the Go parser by parsing text into a PSI file and inspecting the tree. parse requires the
 * text to round-trip with no error element. collect, tree and texts then read node types, nested
 * shapes or node texts. One test requires the two sample sources together to produce every element
 * type named in GoTypes. The others check where newlines end statements and how the parser tells
 * apart brackets, parameter lists, composite literals and number literals.
 */
package com.selradex;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSpecType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoParserTest {
  /**
   * Covers declarations: an import, grouped constants, a map literal and a type group. The group
   * has an interface with ~ terms, an embedded interface and a method, and a generic struct with a
   * self-reference, an embedded field, grouped field names with a tag and a parenthesized type. A
   * method with a generic receiver follows.
   */
  private static final String DECLARATIONS = """
    package p

    import "fmt"

    const A, B = 1, 2

    var v = map[string][]int{}

    type (
    	Num interface {
    		~int | ~float64
    		fmt.Stringer
    		Len() int
    	}
    	List[T any] struct {
    		next *List[T]
    		Base
    		a, b chan<- func(int) (string, error) `json:"a"`
    		c    (int)
    	}
    )

    func (l *List[T]) Len() int { return 0 }
    """;

  /**
   * Covers statements and expressions. These include type parameters, variadic and named results,
   * both for forms, if/else, go and defer, select, a type switch and a plain switch with
   * fallthrough, a label with goto, a keyed composite literal, a slice expression and a type
   * assertion. Names such as Point need not exist, since only parsing is checked.
   */
  private static final String STATEMENTS = """
    package p

    func F[K comparable, V Num](m map[K]V, xs ...int) (s V) {
    	for k, x := range m {
    		s += x
    		_ = k
    	}
    	for i := 0; i < len(xs); i++ {
    		if xs[i] > 0 && !(i == 1) {
    			continue
    		} else {
    			break
    		}
    	}
    	ch := make(chan int)
    	go func() { ch <- 1 }()
    	defer close(ch)
    	select {
    	case n := <-ch:
    		_ = n
    	}
    	switch x := interface{}(s).(type) {
    	case int, string:
    		_ = x
    	}
    	switch {
    	case true:
    		fallthrough
    	default:
    	}
    L:
    	goto L
    	var p = &Point{X: 1, Y: -2}
    	_ = []byte("a")[1:2]
    	_ = p.X.(int)
    	return
    }
    """;

  @TempDir
  Path folder;

  private PsiFile parse(String text) {
    PsiFile file = PsiFileFactory.getInstance(new ProjectImpl(folder.toFile())).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    // The text must come back unchanged, so the tree keeps every character, whitespace and
    // comments included.
    assertEquals(text, file.getText());
    PsiErrorElement error = PsiTreeUtil.findChildOfType(file, PsiErrorElement.class);
    // Fails at the first error element, reporting its message and start offset. The message
    // supplier runs only when the assertion fails, and then error is not null.
    assertEquals(null, error, () -> error.getErrorDescription() + " at " + error.getTextRange().getStartOffset());
    return file;
  }

  /**
   * Records the type of every node that has children, that is every composite node, and requires
   * its PSI to be a GoCompositeElement. Leaves are visited but not recorded.
   */
  private static void collect(ASTNode node, Set<String> types) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getFirstChildNode() != null) {
        types.add(child.getElementType().toString());
        assertInstanceOf(GoCompositeElement.class, child.getPsi());
      }
      collect(child, types);
    }
  }

  /** Composite nodes as NAME(children...), leaves left out. */
  private static String tree(ASTNode node) {
    List<String> children = new ArrayList<>();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getFirstChildNode() != null) children.add(tree(child));
    }
    // For example, g's "int, string" gives
    // PARAMETERS(PARAMETER_DECLARATION(TYPE(TYPE_REFERENCE_EXPRESSION)) ...). A node without
    // composite children prints its type alone, like h's empty PARAMETERS.
    return node.getElementType() + (children.isEmpty() ? "" : "(" + String.join(" ", children) + ")");
  }

  private static List<String> texts(PsiFile file, IElementType type) {
    List<String> texts = new ArrayList<>();
    collectTexts(file.getNode(), type, texts);
    return texts;
  }

  /**
   * Visits every node, leaves included, and collects texts in document order. A match nested
   * inside another match is collected as well.
   */
  private static void collectTexts(ASTNode node, IElementType type, List<String> texts) {
    if (node.getElementType() == type) texts.add(node.getText());
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) collectTexts(child, type, texts);
  }

  @Test
  void everyNodeTypeComesOutOfGoCode() throws Exception {
    Set<String> expected = new TreeSet<>();
    for (Field field : GoTypes.class.getFields()) {
      // Keeps the public GoTypes fields whose name equals the string form of their value, that is
      // the element types named after their field. All other fields are left out.
      if (field.getName().equals(field.get(null).toString())) expected.add(field.getName());
    }
    Set<String> parsed = new TreeSet<>();
    collect(parse(DECLARATIONS).getNode(), parsed);
    collect(parse(STATEMENTS).getNode(), parsed);
    // Equal sets mean every such type appears in the two samples and no composite node has a type
    // outside the set.
    assertEquals(expected, parsed);
  }

  @Test
  void newLineEndsStatementAfterFinalTokenOnly() {
    // A newline right after return or x ends the statement. A newline after the comma inside g's
    // parentheses does not, so g(a, b) stays one statement across two lines.
    PsiFile file = parse("""
      package p

      func f() int {
      	return
      	x
      	g(a,
      		b)
      	return 1 // done
      }
      """);
    // The trailing line comment stays outside the second return statement.
    assertEquals(List.of("return", "return 1"), texts(file, GoTypes.RETURN_STATEMENT));
    assertEquals(List.of("x", "g(a,\n\t\tb)"), texts(file, GoTypes.SIMPLE_STATEMENT));
  }

  @Test
  void bracketsAndNamesAreToldApart() {
    // Each declaration poses an ambiguity. A's [N] is an array length and B's [T any] a type
    // parameter list; f has named parameters and g bare types. The brace after x == y opens the if
    // body, List[int]{} is an instantiated literal and m[k] an index. The last line packs number
    // and rune literal forms.
    PsiFile file = parse("""
      package p

      type A [N]int
      type B[T any] []T

      func f(a, b int, c string) {}
      func g(int, string) {}

      func h() {
      	if x == y {
      	}
      	_ = List[int]{}
      	_ = m[k]
      	_ = 0x1p-2 + 1_000.5e+3i + 0b1_0 + 'a'
      }
      """);
    // A's [N]int is an array type whose length is the reference expression N, while B's [T any] is
    // a type parameter list with one constraint term. The trees come out in declaration order.
    assertEquals(List.of("SPEC_TYPE(ARRAY_OR_SLICE_TYPE(REFERENCE_EXPRESSION TYPE(TYPE_REFERENCE_EXPRESSION)))",
                         "SPEC_TYPE(TYPE_PARAMETERS(TYPE_PARAMETER_DECLARATION(TYPE_PARAM_DEFINITION(TYPE_PARAMETER) " +
                         "CONSTRAINT_ELEM(CONSTRAINT_TERM(TYPE(TYPE_REFERENCE_EXPRESSION))))) ARRAY_OR_SLICE_TYPE(TYPE(TYPE_REFERENCE_EXPRESSION)))"),
                 PsiTreeUtil.findChildrenOfType(file, GoSpecType.class).stream().map(t -> tree(t.getNode())).toList());
    // In f, a and b share one declaration and c gets its own. In g each bare type is a declaration
    // with only a type, and h's empty list has no children.
    assertEquals(List.of("PARAMETERS(PARAMETER_DECLARATION(PARAM_DEFINITION PARAM_DEFINITION TYPE(TYPE_REFERENCE_EXPRESSION)) " +
                         "PARAMETER_DECLARATION(PARAM_DEFINITION TYPE(TYPE_REFERENCE_EXPRESSION)))",
                         "PARAMETERS(PARAMETER_DECLARATION(TYPE(TYPE_REFERENCE_EXPRESSION)) PARAMETER_DECLARATION(TYPE(TYPE_REFERENCE_EXPRESSION)))",
                         "PARAMETERS"),
                 PsiTreeUtil.findChildrenOfType(file, GoParameters.class).stream().map(t -> tree(t.getNode())).toList());
    // The condition stops before the brace, so "y {" is not read as the start of a composite
    // literal.
    assertEquals(List.of("x == y"), texts(file, GoTypes.CONDITIONAL_EXPR));
    assertEquals(List.of("List[int]{}"), texts(file, GoTypes.COMPOSITE_LIT));
    // m[k] is an index expression, unlike List[int], which begins a composite literal.
    assertEquals(List.of("m[k]"), texts(file, GoTypes.INDEX_OR_SLICE_EXPR));
    // The hex float with a p exponent, the literals with underscores, the imaginary suffix, the
    // binary form and the rune each form one literal. The + signs between them stay outside, while
    // a sign inside an exponent stays within its literal.
    assertEquals(List.of("0x1p-2", "1_000.5e+3i", "0b1_0", "'a'"), texts(file, GoTypes.LITERAL));
  }
}
