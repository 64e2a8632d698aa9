/*
 * Named node for one import spec. Its name is the alias when one is written and the imported
 * package's name otherwise, and its path is the unquoted string literal.
 */
package com.selradex.psi.impl;

import com.intellij.psi.ResolveState;
import java.util.Collection;
import com.selradex.GoTypes;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.manipulator.GoStringManipulator;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImportSpecImpl extends GoNamedElementImpl implements GoImportSpec {
  public GoImportSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitImportSpec(this);
  }

  @Nullable
  @Override
  public String getName() {
    PsiElement alias = getIdentifier();
    // An explicit identifier alias takes priority; only without one is the name derived by
    // GoPsiImplUtil.
    return alias != null ? alias.getText() : GoPsiImplUtil.getImportedPackageName(this);
  }

  @Override
  public boolean isDot() {
    return findChildByType(GoTypes.DOT) != null;
  }

  @Override
  public boolean isCImport() {
    // Compares against the unquoted path, so import "C" gives true.
    return "C".equals(getPath());
  }

  @Nullable
  @Override
  public String getAlias() {
    // For a dot import the alias is the dot token itself; otherwise it is the identifier, or null
    // when there is none.
    PsiElement alias = isDot() ? findChildByType(GoTypes.DOT) : getIdentifier();
    return alias != null ? alias.getText() : null;
  }

  @NotNull
  @Override
  public String getPath() {
    GoStringLiteral path = findChildByClass(GoStringLiteral.class);
    // Returns an empty string, never null, when no string literal is present.
    return path != null ? GoStringManipulator.unquote(path.getText()) : "";
  }

  @NotNull
  @Override
  public Collection<GoPackage> resolve(@Nullable ResolveState state) {
    // Resolution ignores the state argument.
    return GoPsiImplUtil.resolveImport(this);
  }
}
