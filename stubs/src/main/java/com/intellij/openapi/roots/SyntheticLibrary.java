// Stand-in for the IDE platform: a library that a plug-in adds to a project from its roots.
package com.intellij.openapi.roots;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.function.BooleanSupplier;

public abstract class SyntheticLibrary {
  /**
   * Both arguments are dropped; the platform keeps them and uses the condition to exclude files
   * from the library.
   */
  protected SyntheticLibrary(String comparisonId, ExcludeFileCondition excludeFileCondition) {
  }

  public abstract Collection<VirtualFile> getSourceRoots();

  public interface ExcludeFileCondition {
    boolean shouldExclude(boolean isDir, String filename, BooleanSupplier isRoot, BooleanSupplier isStrictRootChild,
                          BooleanSupplier hasParentAndGrandparent);

    default Condition<VirtualFile> transformToCondition(Collection<VirtualFile> roots) {
      return file -> shouldExclude(file.isDirectory(), file.getName(), () -> roots.contains(file), () -> roots.contains(file.getParent()),
                                   () -> file.getParent() != null && file.getParent().getParent() != null);
    }
  }
}
