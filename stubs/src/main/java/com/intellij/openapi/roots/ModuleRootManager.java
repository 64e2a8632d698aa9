// Stand-in for the IDE platform: the roots of a module, whose content is its project's folder.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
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
    VirtualFile root = LocalFileSystem.getInstance().findFileByPath(myModule.getProject().getBasePath());
    return root == null ? VirtualFile.EMPTY_ARRAY : new VirtualFile[]{root};
  }

  public ModuleFileIndex getFileIndex() {
    return file -> ((ProjectImpl)myModule.getProject()).isInContent(file);
  }

  public interface ModuleFileIndex {
    boolean isInContent(VirtualFile file);
  }
}
