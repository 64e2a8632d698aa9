// Stand-in for the IDE platform: the roots of a module, its content entries.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileFilter;

import java.util.Arrays;
import java.util.Objects;

public final class ModuleRootManager {
  private final Module myModule;

  private ModuleRootManager(Module module) {
    myModule = module;
  }

  public static ModuleRootManager getInstance(Module module) {
    return new ModuleRootManager(module);
  }

  public ContentEntry[] getContentEntries() {
    return ((ModuleImpl)myModule).getContentEntries().toArray(new ContentEntry[0]);
  }

  public VirtualFile[] getContentRoots() {
    return Arrays.stream(getContentEntries()).map(ContentEntry::getFile).filter(Objects::nonNull).toArray(VirtualFile[]::new);
  }

  public ModuleFileIndex getFileIndex() {
    return new ModuleFileIndex();
  }

  public final class ModuleFileIndex {
    /**
     * Any file under the project folder counts as content of every module, unlike the platform,
     * which checks this module's own content roots.
     */
    public boolean isInContent(VirtualFile file) {
      return FileIndexFacade.getInstance(myModule.getProject()).isInContent(file);
    }

    public boolean iterateContent(ContentIterator processor, VirtualFileFilter filter) {
      for (VirtualFile root : getContentRoots()) {
        if (!iterate(root, processor, filter)) return false;
      }
      return true;
    }
  }

  private static boolean iterate(VirtualFile file, ContentIterator processor, VirtualFileFilter filter) {
    if (filter.accept(file) && !processor.processFile(file)) return false;
    for (VirtualFile child : file.isDirectory() ? file.getChildren() : VirtualFile.EMPTY_ARRAY) {
      if (!iterate(child, processor, filter)) return false;
    }
    return true;
  }
}
