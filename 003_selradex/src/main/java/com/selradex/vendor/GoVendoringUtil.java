package com.selradex.vendor;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public final class GoVendoringUtil {
  private GoVendoringUtil() {
  }

  /** Whether a file lies under a vendor folder next to a go.mod. */
  public static boolean isVendoredFile(@NotNull VirtualFile file, @NotNull Module module) {
    for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
      VirtualFile parent = dir.getParent();
      if (dir.getName().equals("vendor") && parent != null && parent.findChild("go.mod") != null) return true;
    }
    return false;
  }
}
