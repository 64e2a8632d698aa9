/*
 * Drives every Go lesson through the "lesson" command with a script from test resources and checks
 * the transcript. The transcript echoes each script command as "> command", followed by what the
 * lesson printed. play matches the commands in script order and checks what came after each one
 * against the comment line just above it. The whole run must end with "passed".
 */
package com.selradex.training;

import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Each lesson of the Go course played from its start on a user's script (test resources): the step after a "# wrong"
 * comment passes no task, the one after a "# restore" comment goes back to an earlier task, and the lesson passes.
 */
public class GoLessonsTest {
  private static String play(String lessonId, String script) throws Exception {
    // Scripts are resources at /lessons/<name>.txt on the test classpath.
    Path path = Path.of(GoLessonsTest.class.getResource("/lessons/" + script + ".txt").toURI());
    String out = run("lesson", lessonId, path.toString());
    List<String> lines = Files.readAllLines(path);
    int at = 0;
    for (int i = 0; i < lines.size(); i++) {
      // Comment and blank lines are not commands, so they are never echoed and are skipped.
      if (lines.get(i).startsWith("#") || lines.get(i).isBlank()) continue;
      // The search starts from the last match, so commands must appear in order. A miss gives -1 +
      // 1 = 0, which the next assertion catches. A hit at 10 gives 11, the space after ">".
      at = out.indexOf("> " + lines.get(i) + "\n", at) + 1;
      assertTrue(at > 0, lines.get(i) + "\n" + out);
      // From that space, skipping the command's length plus one lands on its newline. For "> ab\n"
      // at 10, at is 11, and 11 + 2 + 1 = 14 is the "\n". The text is then cut before the next
      // "\n> ", which is why a restore's output starts with "\nrestored to task".
      String printed = out.substring(at + lines.get(i).length() + 1).split("\n> ", 2)[0];
      // Only the line just above a command counts as its comment, so a blank line between them
      // cancels the check.
      String comment = i == 0 ? "" : lines.get(i - 1);
      if (comment.startsWith("# wrong")) assertFalse(printed.contains("passed"), lines.get(i) + "\n" + out);
      if (comment.startsWith("# restore")) assertTrue(printed.startsWith("\nrestored to task"), lines.get(i) + "\n" + out);
    }
    assertTrue(out.endsWith("\npassed\n"), out);
    return out;
  }

  @Test
  public void basicCompletion() throws Exception {
    play("Basic completion", "basic-completion");
  }

  @Test
  public void postfixCompletion() throws Exception {
    play("Postfix completion with sort", "postfix-completion");
  }

  @Test
  public void smartTypeCompletion() throws Exception {
    play("Smart type completion", "smart-type-completion");
  }

  @Test
  public void comments() throws Exception {
    play("EditorBasics.CommentLine", "comments");
  }

  @Test
  public void docComments() throws Exception {
    play("go_go_doc_comments", "doc-comments");
  }

  @Test
  public void quickDocumentation() throws Exception {
    play("go_quick_documentation", "quick-documentation");
  }

  @Test
  public void dumpGoroutines() throws Exception {
    play("dump_goroutines", "dump-goroutines");
  }

  @Test
  public void generatingTestsForGenerics() throws Exception {
    play("go_generating_tests_for_generics", "generating-tests");
  }

  @Test
  public void genericsImplementMethods() throws Exception {
    play("go_generics_implement_methods", "implement-methods-generics");
  }

  @Test
  public void genericsInspections() throws Exception {
    play("go_generics_inspections", "inspections-generics");
  }

  @Test
  public void genericsRunCode() throws Exception {
    play("go_enable_generics_in_go_files", "run-code-generics");
  }

  @Test
  public void quickFixesRefactoringsDocumentation() throws Exception {
    play("Quick-fixes, refactorings, and external documentation", "quick-fixes");
  }

  @Test
  public void commentNavigation() throws Exception {
    play("Navigation from comments", "comment-navigation");
  }

  @Test
  public void navigateToInternalAndBuildConstraints() throws Exception {
    play("go_navigate_to_internal_and_build_constraints", "navigate-internal");
  }

  @Test
  public void extractMethodsWithReturns() throws Exception {
    play("Goland2019.2.ExtractMethodRefactoringWithReturns", "extract-method");
  }

  @Test
  public void extractVariables() throws Exception {
    play("GopherCon.ExtractVariable", "extract-variable");
  }

  @Test
  public void rename() throws Exception {
    play("GopherCon.Rename", "rename");
  }

  @Test
  public void convertIntStringSingleDouble() throws Exception {
    play("convert_int_string_single_double_quote", "convert-int-string");
  }

  @Test
  public void implementMethods() throws Exception {
    play("implement_methods", "implement-methods");
  }

  @Test
  public void renameGenericReceivers() throws Exception {
    play("rename_refactoring_generic_receivers", "rename-generic-receivers");
  }

  @Test
  public void onboardingTour() throws Exception {
    String out = play("go.onboarding", "onboarding");
    // The tour runs a program, and its output must show AVERAGE 26 and a zero exit code.
    assertTrue(out.contains("\nAVERAGE 26\nProcess finished with exit code 0\n"), out);
    // The greedy (?s).* picks the last " ...main.go" line of the transcript, which is taken as the
    // scratch project's file path.
    String file = out.replaceAll("(?s).* (\\S+main\\.go)\n.*", "$1");
    assertFalse(Files.exists(Path.of(file)), "the scratch project is left: " + file);
  }
}
