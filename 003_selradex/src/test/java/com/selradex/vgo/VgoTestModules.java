package com.selradex.vgo;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectImpl;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Module folders written for a test, and a project opened on them as the runner opens one.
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

  public static Project open(Path folder) {
    return ProjectImpl.open(folder.toFile());
  }
}
