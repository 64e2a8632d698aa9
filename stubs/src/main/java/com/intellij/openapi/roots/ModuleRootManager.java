// Stand-in for the IDE platform: the roots of a module, its content entries.
package com.intellij.openapi.roots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.vfs.VirtualFile;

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
    return FileIndexFacade.getInstance(myModule.getProject())::isInContent;
  }

  public interface ModuleFileIndex {
    boolean isInContent(VirtualFile file);
  }
}
