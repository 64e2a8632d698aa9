/*
 * Checks what the registered reader mode matchers answer for files in each reader mode. answers()
 * asks every matcher on the com.intellij.readerModeMatcher extension point about a file once per
 * ReaderMode value, in that order, and collects the answers. The first test enables the Go matcher
 * for a scope and disposes that scope afterwards. The second expects a headless run without that
 * switch to keep Go files out of reader mode.
 */
package com.selradex.editor;

import com.intellij.codeInsight.actions.ReaderModeMatcher;
import com.intellij.codeInsight.actions.ReaderModeProvider.ReaderMode;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

class GoReaderModeMatcherTest {
  @TempDir
  Path folder;

  private List<Boolean> answers(VirtualFile file) {
    // A fresh project on the temporary folder is made for each call.
    Project project = new ProjectImpl(folder.toFile());
    List<Boolean> result = new ArrayList<>();
    for (ReaderModeMatcher matcher : new ExtensionPointName<ReaderModeMatcher>("com.intellij.readerModeMatcher").getExtensionList()) {
      for (ReaderMode mode : ReaderMode.values()) result.add(matcher.matches(project, file, null, mode));
    }
    return result;
  }

  private static LightVirtualFile readOnly(String name) {
    LightVirtualFile file = new LightVirtualFile(name, "package main\n");
    // Being read-only is the only thing that separates a.go from b.go in the expected answers.
    file.setWritable(false);
    return file;
  }

  @Test
  void answersPerMode() {
    Disposable testScope = () -> {};
    // The switch is tied to testScope, so disposing the scope in finally turns it off again.
    GoReaderModeMatcher.Companion.enableInTests(testScope);
    try {
      // modes in order: LIBRARIES_AND_READ_ONLY, LIBRARIES, READ_ONLY
      assertEquals(List.of(true, false, true), answers(readOnly("a.go")));
      // A writable Go file gets false in every mode, including LIBRARIES, which read-only a.go
      // also misses.
      assertEquals(List.of(false, false, false), answers(new LightVirtualFile("b.go", "package main\n")));
      // A non-Go file gets null, not false, in every mode; Arrays.asList is used because List.of
      // rejects nulls.
      assertEquals(Arrays.asList(null, null, null), answers(readOnly("c.txt")));
    }
    finally {
      Disposer.dispose(testScope);
    }
  }

  @Test
  void headlessRunsKeepGoFilesOutOfReaderMode() {
    // Skipped unless the application is headless, since only then is the answer expected to be
    // false without the switch.
    assumeTrue(ApplicationManager.getApplication().isHeadlessEnvironment());
    assertEquals(List.of(false, false, false), answers(readOnly("a.go")));
  }
}
