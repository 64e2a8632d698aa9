// Stand-in for the IDE platform: finds the module of a file or an element, the one with the deepest content root
// that holds it; in a project of one module, every element (also of the SDK) is in that module.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

public class ModuleUtilCore {
  public static Module findModuleForFile(VirtualFile file, Project project) {
    Module found = null;
    int depth = -1;
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
        if (VfsUtilCore.isAncestor(root, file, false) && root.getPath().length() > depth) {
          found = module;
          depth = root.getPath().length();
        }
      }
    }
    return found;
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    Module[] modules = ModuleManager.getInstance(element.getProject()).getModules();
    PsiFile file = element.getContainingFile();
    VirtualFile virtualFile = element instanceof PsiFileSystemItem ? ((PsiFileSystemItem)element).getVirtualFile() : file == null ? null : file.getVirtualFile();
    Module module = virtualFile == null ? null : findModuleForFile(virtualFile, element.getProject());
    return module != null || modules.length != 1 ? module : modules[0];
  }
}
