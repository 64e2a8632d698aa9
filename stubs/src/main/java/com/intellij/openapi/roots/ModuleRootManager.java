// Stand-in for the IDE platform: the roots of a module, whose content is its project's folder.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

public final class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(Module module) {
    myModule = module;
  }

  public static ModuleRootManager getInstance(Module module) {
    return new ModuleRootManager(module);
  }

  public VirtualFile[] getContentRoots() {
    return ProjectRootManager.getInstance(myModule.getProject()).getContentRoots();
  }

  public ModuleFileIndex getFileIndex() {
    return FileIndexFacade.getInstance(myModule.getProject())::isInContent;
  }

  public interface ModuleFileIndex {
    boolean isInContent(VirtualFile file);
  }
}
