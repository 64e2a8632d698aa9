// Stand-in for the IDE platform: finds the module of an element (the project's one module).
package com.intellij.openapi.module;

import com.intellij.psi.PsiElement;

public final class ModuleUtilCore {
  public static Module findModuleForPsiElement(PsiElement element) {
    Module[] modules = ModuleManager.getInstance(element.getProject()).getModules();
    return modules.length == 0 ? null : modules[0];
  }
}
