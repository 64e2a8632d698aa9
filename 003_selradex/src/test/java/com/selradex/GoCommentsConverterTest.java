/*
 * Checks that GoCommentsConverter turns Go doc comments into HTML. Each test puts a comment above
 * a package clause, parses it as a Go file, collects its comment elements and compares the
 * converter's output with the expected HTML. The cases cover paragraphs, escaping, headings, code
 * blocks, ordered and unordered lists, and links with their definitions.
 */
package com.selradex;

import com.intellij.openapi.project.ProjectImpl;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoCommentsConverterTest {
  @TempDir
  Path folder;

  /**
   * The package clause after the comment makes the text a valid Go file, so the comment lines
   * become PsiComment children of it.
   */
  private String toHtml(String comment) {
    PsiFile file = PsiFileFactory.getInstance(new ProjectImpl(folder.toFile())).createFileFromText("a.go", GoLanguage.INSTANCE, comment + "\npackage a\n");
    // findChildrenOfType walks the tree depth first, so the converter receives the comment lines
    // from top to bottom.
    List<PsiComment> comments = List.copyOf(PsiTreeUtil.findChildrenOfType(file, PsiComment.class));
    return new GoCommentsConverter().toHtml(comments, null);
  }

  @Test
  void paragraphsHeadingsAndCodeBlocks() {
    // Shows both heading forms: "# Usage", and "Old style heading", a single line standing between
    // blank lines. The tab-indented lines form one code block that keeps the blank line between
    // them, and <fast> is escaped.
    assertEquals("<p>Package a adds\nnumbers &lt;fast&gt;.</p>\n" +
                 "<h3>Usage</h3>\n" +
                 "<p>Call it:</p>\n" +
                 "<pre><code>x := a.Add(1, 2)\n\nprintln(x)</code></pre>\n" +
                 "<h3>Old style heading</h3>\n" +
                 "<p>Done.</p>\n",
                 toHtml("// Package a adds\n// numbers <fast>.\n//\n// # Usage\n//\n// Call it:\n//\n//\tx := a.Add(1, 2)\n//\n//\tprintln(x)\n" +
                        "//\n// Old style heading\n//\n// Done."));
  }

  @Test
  void listsAndBlockComments() {
    // In a block comment, "1." and "2)" both start items of one ordered list, and the indented
    // line below continues the first item. The "-" lines make an unordered list.
    assertEquals("<p>Steps:</p>\n<ol>\n<li>one\nmore</li>\n<li>two</li>\n</ol>\n<p>Or:</p>\n<ul>\n<li>a</li>\n<li>b</li>\n</ul>\n",
                 toHtml("/*\nSteps:\n\n 1. one\n    more\n 2) two\n\nOr:\n\n  - a\n  - b\n*/"));
  }

  @Test
  void linksAndLinkDefinitions() {
    // [the docs] resolves through its definition line, which is left out of the output. The bare
    // URL becomes a link to itself, and [Thing], which has no definition, stays plain text.
    assertEquals("<p>See <a href=\"https://go.dev/doc\">the docs</a>, <a href=\"https://example.com/x\">https://example.com/x</a>. " +
                 "Unknown [Thing] stays.</p>\n",
                 toHtml("// See [the docs], https://example.com/x. Unknown [Thing] stays.\n//\n// [the docs]: https://go.dev/doc"));
  }
}
