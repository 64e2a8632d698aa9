/*
 * Tests the intentions that spread a list over separate lines or join it onto one. The first test
 * goes through the runner on a call's arguments. The second works in-process on a function's
 * parameter and result lists: it sets this file's Go code style first, then the split helper
 * invokes the intention at two offsets.
 */
package com.selradex.intentions.chop;

import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.intellij.application.options.CodeStyle;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static com.selradex.GoTestFiles.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoListSplitJoinContextsTest {
  @TempDir
  Path folder;

  @Test
  void argumentsAreSplitAndJoined() throws Exception {
    String joined = "package main\n\nfunc main() {\n\tf(1, 2, 3)\n}\n";
    String split = "package main\n\nfunc main() {\n\tf(1,\n\t\t2,\n\t\t3)\n}\n";
    // Inside a one-line call only the split is offered.
    assertEquals("Put arguments on separate lines\n", run("intentions", write(folder, joined), "4:4"));
    // The first argument stays on the call's line, and each further argument goes on its own line,
    // indented one tab deeper.
    assertEquals(split, run("apply", write(folder, joined), "4:4", "Put arguments on separate lines"));
    assertEquals("Put arguments on one line\n", run("intentions", write(folder, split), "4:4"));
    // Joining also drops the trailing comma and the line that held the closing parenthesis.
    assertEquals(joined, run("apply", write(folder, "package main\n\nfunc main() {\n\tf(1,\n\t\t2,\n\t\t3,\n\t)\n}\n"), "4:4",
                             "Put arguments on one line"));
  }

  @Test
  void resultListFollowsTheResultSettings() throws Exception {
    String text = "package main\n\nfunc g(x int, y int) (int, error) {\n\treturn 0, nil\n}\n";
    PsiFile file = PsiManager.getInstance(new ProjectImpl(folder.toFile()))
      .findFile(LocalFileSystem.getInstance().findFileByPath(write(folder, text)));
    GoCodeStyleSettings settings = CodeStyle.getCustomSettings(file, GoCodeStyleSettings.class);
    // Together these two settings make the result list break after its '(' and before its ')'; the
    // parameter list in the expected text shows no such breaks.
    settings.WRAP_FUNC_RESULT_NEWLINE_AFTER_LPAREN = true;
    settings.WRAP_FUNC_RESULT_NEWLINE_BEFORE_RPAREN = true;
    // Both offsets are taken from the unedited text, so the result list, which comes after the
    // parameters, is split first; splitting the parameters first would shift its offset.
    split(file, text.indexOf("int, error"));
    split(file, text.indexOf("x int"));
    // The result list also gains a trailing comma before its ')' on its own line.
    assertEquals("package main\n\nfunc g(x int,\n\ty int) (\n\tint,\n\terror,\n) {\n\treturn 0, nil\n}\n", file.getText());
  }

  private static void split(PsiFile file, int offset) {
    // Every available action with this title is invoked, and the same title serves the result
    // list; if none is found nothing changes, and the final text check fails.
    Editor editor = new EditorImpl(PsiDocumentManager.getInstance(file.getProject()).getDocument(file), offset);
    for (IntentionAction action : ShowIntentionActionsHandler.getAvailableActions(file.getProject(), editor, file)) {
      if (action.getText().equals("Put parameters on separate lines")) action.invoke(file.getProject(), editor, file);
    }
  }
}
