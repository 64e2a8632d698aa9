/*
 * Checks the registered Go learning course. It compares the module order and the generics module's
 * lessons from the "learn" output and from CourseManager. It also checks how the language support
 * judges a project SDK after configuration: a usable one, one too old, and none at all, where a
 * dialog asks for one. Finally it checks the caret and selection markers of lesson samples.
 */
package com.selradex.training;

import com.intellij.notification.Notifications;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.ui.DialogBuilder;
import com.selradex.sdk.GoSdkService;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import training.dsl.LessonSample;
import training.lang.AbstractLangSupport;
import training.learn.CourseManager;
import training.learn.course.IftModule;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.runWithEnvironment;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static training.dsl.DslKt.parseLessonSample;

/**
 * The Go course and the language support of its learning project, as registered.
 */
public class GoLearningCourseTest {
  @Test
  public void courseModulesInOrder() throws Exception {
    String course = run("learn");
    assertTrue(course.contains("Go.TypeParameters: Type parameters (Generics.go in modules/go/Generics)"), course);
    // Module lines are unindented and start with "Id:", while lesson lines are indented. Splitting
    // at ":" keeps the module id.
    List<String> modules = course.lines().filter(line -> !line.startsWith(" ")).map(line -> line.split(":")[0]).toList();
    assertEquals(List.of("Go.Onboarding", "Go.WhatsNew", "Go.CodeEditing", "Go.CodeCompletion", "Go.IntentionActions", "Go.Search",
                         "Go.Navigation", "Go.Debugging", "Go.Refactorings", "Go.TypeParameters"), modules);
    // Index 9 is the tenth module, Go.TypeParameters in the list above.
    IftModule generics = List.copyOf(CourseManager.Companion.getInstance().getCourses().get(0).modules()).get(9);
    assertEquals("Generics.go", generics.getSampleFilePath());
    assertEquals(List.of("go_enable_generics_in_go_files", "go_generics_implement_methods", "go_generics_inspections",
                         "go_generating_tests_for_generics"), generics.getLessons().stream().map(lesson -> lesson.getId()).toList());
  }

  @Test
  public void sdkFoundOrTooOld(@TempDir Path folder) throws Exception {
    AbstractLangSupport support = CourseManager.Companion.getInstance().findLangSupport("go");
    Project project = ProjectImpl.open(folder.toFile());
    GoSdkService.getInstance(project).setSdkHomePath(folder.toString());
    support.applyToProjectAfterConfigure().invoke(project);
    assertTrue(GoSdkService.getInstance(project).getSdk(null).isValid());
    assertTrue(support.isSdkConfigured(project));
    // For this SDK, no notification about the Go 1.11 minimum is shown.
    assertTrue(Notifications.Bus.takeShown().stream().noneMatch(notification -> notification.toString().contains("1.11")));

    Files.createDirectories(folder.resolve("old/src"));
    // A VERSION file with "go1.10.8" next to src makes the folder an SDK seen as Go 1.10. That is
    // below the lessons' 1.11 minimum, so a notification warns and no dialog opens.
    Files.writeString(folder.resolve("old/VERSION"), "go1.10.8\n");
    GoSdkService.getInstance(project).setSdkHomePath(folder.resolve("old").toString());
    support.applyToProjectAfterConfigure().invoke(project);
    assertTrue(Notifications.Bus.takeShown().stream().anyMatch(notification -> notification.toString().equals(
      "The lessons need Go 1.11 or newer: The project SDK is Go 1.10; some lessons will not work before Go 1.11.")));
    assertTrue(DialogBuilder.Companion.getShownTitles().isEmpty());
  }

  @Test
  public void noSdkAsksForOne() throws Exception {
    String script = Path.of(GoLessonsTest.class.getResource("/lessons/smart-type-completion.txt").toURI()).toString();
    // With GOROOT and PATH pointing nowhere, no SDK can be found. The lesson then opens a dialog
    // and reports the SDK as not configured.
    String out = runWithEnvironment(Map.of("GOROOT", "/nonexistent", "PATH", "/nonexistent"), "lesson", "Smart type completion", script);
    assertTrue(out.contains("dialog: Choose a Go SDK to go on with the lessons\n"), out);
    assertTrue(out.contains("SDK configured: false"), out);
  }

  @Test
  public void sampleMarkers() {
    // The markers are removed, leaving "abcde". The first caret, between a and b, gives start
    // offset 1, and the select pair covers "de" at 3 to 5.
    LessonSample sample = parseLessonSample("a<caret>b<caret id=2/>c<select>de</select>");
    assertEquals("abcde", sample.getText());
    assertEquals(1, sample.getStartOffset());
    assertEquals(3, sample.getSelection().getFirst());
    assertEquals(5, sample.getSelection().getSecond());
    // Inserting "(<caret>)" at offset 2 gives "ab()cde" with the caret at 3, between the
    // parentheses.
    LessonSample inserted = sample.insertAtPosition(2, "(<caret>)");
    assertEquals("ab()cde", inserted.getText());
    assertEquals(3, inserted.getStartOffset());
  }
}
