// Stand-in for the IDE platform: the default project, whose settings new projects start from (on no folder).
package com.intellij.openapi.project;

import java.io.File;

public final class DefaultProjectFactory {
  private static final DefaultProjectFactory INSTANCE = new DefaultProjectFactory();
  private final Project myDefaultProject = new ProjectImpl(new File(System.getProperty("java.io.tmpdir"), "default project"));

  public static DefaultProjectFactory getInstance() {
    return INSTANCE;
  }

  public Project getDefaultProject() {
    return myDefaultProject;
  }
}
