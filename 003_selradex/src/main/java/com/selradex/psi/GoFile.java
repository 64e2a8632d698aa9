package com.selradex.psi;

import com.selradex.GoLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFile extends PsiFileBase {
  public GoFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoLanguage.INSTANCE);
  }

  @Nullable
  public String getPackageName() {
    GoPackageClause clause = PsiTreeUtil.getChildOfType(this, GoPackageClause.class);
    PsiElement name = clause != null ? clause.getLastChild() : null;
    return name != null && name != clause.getFirstChild() ? name.getText() : null;
  }

  @NotNull
  public List<GoImportSpec> getImports() {
    List<GoImportSpec> imports = new ArrayList<>();
    for (GoImportDeclaration declaration : PsiTreeUtil.getChildrenOfTypeAsList(this, GoImportDeclaration.class)) {
      imports.addAll(PsiTreeUtil.getChildrenOfTypeAsList(declaration, GoImportSpec.class));
    }
    return imports;
  }

  /** The package-level names the file declares: constants, variables, types and functions, but not methods. */
  @NotNull
  public List<GoNamedElement> getTopLevelDefinitions() {
    List<GoNamedElement> result = new ArrayList<>();
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof GoFunctionDeclaration) result.add((GoFunctionDeclaration)child);
      if (!(child instanceof GoVarOrConstDeclaration || child instanceof GoTypeDeclaration)) continue;
      for (GoCompositeElement spec : PsiTreeUtil.getChildrenOfTypeAsList(child, GoCompositeElement.class)) {
        if (spec instanceof GoTypeSpec) result.add((GoTypeSpec)spec);
        if (spec instanceof GoVarOrConstSpec) result.addAll(((GoVarOrConstSpec<?>)spec).getDefinitionList());
      }
    }
    return result;
  }

  @NotNull
  public List<GoMethodDeclaration> getMethods() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoMethodDeclaration.class);
  }
}
