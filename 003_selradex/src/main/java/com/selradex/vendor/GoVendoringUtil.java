package com.selradex.vendor;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.Nullable;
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

  /** Whether the go tool reads the packages of the element's module from its vendor folder (the go.mod has one beside it). */
  public static boolean isVendoringEnabled(@Nullable PsiElement element) {
    PsiFile file = element != null ? element.getContainingFile() : null;
    VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
    for (VirtualFile dir = virtualFile != null ? virtualFile.getParent() : null; dir != null; dir = dir.getParent()) {
      if (dir.findChild("go.mod") != null) return dir.findChild("vendor") != null;
    }
    return false;
  }
}
