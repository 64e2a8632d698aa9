// Stand-in for the IDE platform: scratch files. Their root folder is the idea.scratch.path system property, else
// scratches in the IDE's system folder.
package com.intellij.ide.scratch;

import com.intellij.openapi.application.PathManager;

import java.io.File;

public final class ScratchFileService {
  private static final ScratchFileService INSTANCE = new ScratchFileService();

  public enum Option {create_new_always}

  public static ScratchFileService getInstance() {
    return INSTANCE;
  }

  public String getRootPath(ScratchRootType rootType) {
    return new File(System.getProperty("idea.scratch.path", new File(PathManager.getSystemPath(), "scratches").getPath())).getAbsolutePath();
  }
}
