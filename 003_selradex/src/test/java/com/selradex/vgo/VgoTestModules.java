package com.selradex.vgo;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Module folders written for a test.
 */
public final class VgoTestModules {
  public static final String REGISTRY = "com.selradex.vgo.project.VgoModulesRegistry";

  /** Writes files given as path and text, one after the other. */
  public static void write(Path folder, String... pathsAndTexts) throws Exception {
    for (int i = 0; i < pathsAndTexts.length; i += 2) {
      Path file = folder.resolve(pathsAndTexts[i]);
      Files.createDirectories(file.getParent());
      Files.writeString(file, pathsAndTexts[i + 1]);
    }
  }
}
