/*
 * The root PSI node of a Go source file. Each lookup scans only the file's direct children, so
 * declarations inside function bodies are never reached. getImports and getTopLevelDefinitions
 * flatten grouped declarations into their specs or names. addImport builds a new declaration from
 * text and inserts it after the last import declaration, or after the package clause when there is
 * no import.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPackage;
import com.selradex.GoLanguage;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.ResolveUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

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
    // A clause whose last child is also its first has no name after the keyword, so null is
    // returned; "package main" gives main.
    return name != null && name != clause.getFirstChild() ? name.getText() : null;
  }

  /** Adds an import of the path, with the alias if one is given, after the file's imports; nothing if the file has it. */
  public void addImport(@NotNull String path, @Nullable String alias) {
    // Matches on the path alone, so the same path imported under another alias, or with no alias,
    // also prevents the add.
    if (ContainerUtil.exists(getImports(), spec -> spec.getPath().equals(path))) return;
    // An import cannot be parsed on its own, so it is wrapped in a tiny file; path fmt with alias
    // f gives import f "fmt".
    String text = "package a\nimport " + (alias != null ? alias + " " : "") + "\"" + path + "\"";
    PsiElement declaration = GoElementFactory.createElement(getProject(), text, GoImportDeclaration.class);
    List<GoImportDeclaration> imports = PsiTreeUtil.getChildrenOfTypeAsList(this, GoImportDeclaration.class);
    PsiElement anchor = imports.isEmpty() ? PsiTreeUtil.getChildOfType(this, GoPackageClause.class) : ContainerUtil.getLastItem(imports);
    // addAfter returns the inserted copy, and the newline placed before it keeps the new import
    // off the anchor's line.
    addBefore(GoElementFactory.createNewLine(getProject()), addAfter(declaration, anchor));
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
      // A single var, const or type declaration may define several names, and each of them is
      // added.
      if (child instanceof GoVarOrConstDeclaration || child instanceof GoTypeDeclaration) result.addAll(ResolveUtil.getSpecNames(child));
    }
    return result;
  }

  @NotNull
  public List<GoFunctionDeclaration> getFunctions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoFunctionDeclaration.class);
  }

  @NotNull
  public List<GoMethodDeclaration> getMethods() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoMethodDeclaration.class);
  }

  /** The import path of the file's package; null when the folder has none. */
  @Nullable
  public String getImportPath(boolean withVendoring) {
    // Passes the vendoring flag through to the GoPackage of this file.
    return GoPackage.of(this).getImportPath(withVendoring);
  }
}
