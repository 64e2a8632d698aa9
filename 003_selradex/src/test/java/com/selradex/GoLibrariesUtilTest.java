/*
 * Tests how GoLibrariesUtil turns updates into roots changes. One test runs the apply-settings
 * command through GoTestFiles.run against a fake SDK folder. The other records events from a
 * listener on the project's roots topic. It checks the order of update bodies, done callbacks and
 * roots change events, first for nested calls on one thread and then for calls that overlap on two
 * threads.
 */
package com.selradex;

import com.intellij.ProjectTopics;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.project.RootsChangeRescanningInfo;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.selradex.GoTestFiles.run;
import static com.selradex.vgo.VgoTestModules.write;
import static org.junit.jupiter.api.Assertions.assertEquals;

class GoLibrariesUtilTest {
  /**
   * Every call asks for a total rescan; the tests check the order and number of roots changes, not
   * the rescan kind.
   */
  private static final RootsChangeRescanningInfo RESCAN = RootsChangeRescanningInfo.TOTAL_RESCAN;

  @TempDir
  Path folder;

  @Test
  void applyingAnotherSdkChangesTheRoots() throws Exception {
    // Lays out a minimal SDK folder from path and content pairs: a VERSION file and an empty file
    // under src.
    write(folder, "go117/VERSION", "go1.17.13\n", "go117/src/.keep", "");
    // Pointing the go.sdk setting at that folder must report the SDK being applied, followed by
    // exactly one roots change.
    assertEquals("applying Go SDK\nroots changed\n", run("apply-settings", folder.toString(), "go.sdk", "GOROOT=" + folder.resolve("go117")));
  }

  @Test
  void aChangeRequestedDuringAnotherIsPartOfIt() throws Exception {
    Project project = new ProjectImpl(folder.toFile());
    List<String> events = new ArrayList<>();
    // Each roots change adds one entry, so the list shows how many changes a scenario fires and
    // where they fall among the callbacks.
    project.getMessageBus().connect().subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      @Override
      public void rootsChanged(ModuleRootEvent event) {
        events.add("roots changed");
      }
    });
    // The inner call runs while the outer one is still running, so it joins it. Its body and done
    // callback run right away, and a single roots change fires before the outer done callback.
    GoLibrariesUtil.updateLibraries(project, RESCAN, () -> {
      events.add("outer");
      GoLibrariesUtil.updateLibraries(project, RESCAN, () -> events.add("inner"), () -> events.add("inner done"));
    }, () -> events.add("outer done"));
    // with the workspace model off, a project model update is a roots change
    GoLibrariesUtil.updateProjectModel(project, RESCAN, () -> events.add("model"));
    assertEquals(List.of("outer", "inner", "inner done", "roots changed", "outer done", "model", "roots changed"), events);
    // one requested on another thread meanwhile is a roots change of its own
    events.clear();
    // inside signals that the other thread has entered its update, and release keeps it there, so
    // the main thread's update overlaps it.
    CountDownLatch inside = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    Thread other = new Thread(() -> GoLibrariesUtil.updateLibraries(project, RESCAN, () -> {
      inside.countDown();
      try {
        release.await();
      }
      catch (InterruptedException e) {
        // Wraps the interruption because a Runnable cannot throw a checked exception.
        throw new RuntimeException(e);
      }
    }, null));
    other.start();
    inside.await();
    // An update overlapping one on another thread is not merged into it. Its body runs at once,
    // and the two roots changes recorded afterwards are one per thread.
    GoLibrariesUtil.updateLibraries(project, RESCAN, () -> events.add("elsewhere"), null);
    release.countDown();
    other.join();
    assertEquals(List.of("elsewhere", "roots changed", "roots changed"), events);
  }
}
