/*
 * Lists the folders named vendor under the content roots of an IDE module, as a per-project
 * service. Each root is walked depth first in the order its children come back; files are skipped,
 * and a vendor folder is added but never entered.
 */
package com.selradex.vendor;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the vendor directories of a project's modules.
 */
@Service(Service.Level.PROJECT)
public final class GoVendorDirectoriesCollector {
  @NotNull
  public static GoVendorDirectoriesCollector getInstance(@NotNull Project project) {
    return project.getService(GoVendorDirectoriesCollector.class);
  }

  /**
   * The folders named vendor under the module's content roots (not those inside another vendor folder).
   */
  @NotNull
  public List<VirtualFile> getVendorDirectories(@NotNull Module module) {
    List<VirtualFile> result = new ArrayList<>();
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) collect(root, result);
    return result;
  }

  /**
   * A content root that is itself named vendor is not added, since only children are tested; an
   * empty list means no content roots or no vendor folders under them.
   */
  private static void collect(@NotNull VirtualFile directory, @NotNull List<VirtualFile> result) {
    for (VirtualFile child : directory.getChildren()) {
      if (!child.isDirectory()) continue;
      if (child.getName().equals("vendor")) result.add(child);
      else collect(child, result);
    }
  }
}
