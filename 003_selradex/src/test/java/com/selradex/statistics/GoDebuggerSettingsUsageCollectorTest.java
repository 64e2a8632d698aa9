/*
 * Checks that the statistics output reports a custom Delve path. It is enabled=false with nothing
 * set, and enabled=true once the dlv.path system property names a file in the temporary folder.
 */
package com.selradex.statistics;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;

import static com.selradex.GoTestFiles.run;
import static org.junit.jupiter.api.Assertions.assertTrue;

class GoDebuggerSettingsUsageCollectorTest {
  @TempDir
  Path folder;

  @Test
  void aConfiguredDlvOtherThanTheBundledOneIsACustomPath() throws Exception {
    String bundled = run("statistics", folder.toString());
    assertTrue(bundled.contains("go.debugger.settings.custom.delve.path {enabled=false}\n"), bundled);
    System.setProperty("dlv.path", folder.resolve("dlv").toString());
    try {
      String custom = run("statistics", folder.toString());
      assertTrue(custom.contains("go.debugger.settings.custom.delve.path {enabled=true}\n"), custom);
    }
    finally {
      // Cleared in finally, so the property cannot leak into later tests in the same JVM even when
      // the assertion fails.
      System.clearProperty("dlv.path");
    }
  }
}
