// Stand-in for the IDE platform: the scratches root; a scratch file is an in-memory file.
package com.intellij.ide.scratch;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;

public final class ScratchRootType {
  private static final ScratchRootType INSTANCE = new ScratchRootType();

  public static ScratchRootType getInstance() {
    return INSTANCE;
  }

  public VirtualFile createScratchFile(Project project, String fileName, Language language, String text, ScratchFileService.Option option) {
    return new LightVirtualFile(fileName, text);
  }
}
