package com.selradex.codeInsight.imports;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoQualifierOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Removes the imports a Go file does not use. Optimizing imports is held off while go commands change the
 * dependencies, since the imports may not resolve until they are done.
 */
public final class GoImportOptimizer {
  private static int ourDisabled;

  public static synchronized void disableImportOptimization() {
    ourDisabled++;
  }

  public static synchronized void enableImportOptimization() {
    if (ourDisabled > 0) ourDisabled--;
  }

  /**
   * The change that deletes the imports whose package name no qualifier of the file uses (blank, dot and "C" imports
   * stay), and the import declarations left empty.
   */
  @NotNull
  public Runnable processFile(@NotNull PsiFile file) {
    return () -> {
      if (!(file instanceof GoFile) || isDisabled()) return;
      Set<String> used = new HashSet<>();
      for (GoQualifierOwner owner : PsiTreeUtil.findChildrenOfType(file, GoQualifierOwner.class)) {
        if (owner.getQualifier() != null) used.add(owner.getQualifier().getText());
      }
      List<GoImportSpec> unused = new ArrayList<>();
      for (GoImportSpec spec : ((GoFile)file).getImports()) {
        String name = spec.getName();
        if (!spec.isDot() && !spec.isCImport() && !"_".equals(name) && !used.contains(name)) unused.add(spec);
      }
      for (GoImportSpec spec : unused) {
        PsiElement declaration = spec.getParent();
        if (declaration instanceof GoImportDeclaration && ((GoImportDeclaration)declaration).getImportSpecList().size() == 1) declaration.delete();
        else spec.delete();
      }
    };
  }

  private static synchronized boolean isDisabled() {
    return ourDisabled > 0;
  }
}
