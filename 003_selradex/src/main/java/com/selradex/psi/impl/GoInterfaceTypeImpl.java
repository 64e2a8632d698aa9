/*
 * Type node for an interface literal. Its raw children supply constraint elements, method specs,
 * braces and the interface keyword. getMethods, getBaseTypesReferences and both getAllMethods
 * overloads defer to GoPsiImplUtil for the derived views.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInterfaceTypeImpl extends GoTypeImpl implements GoInterfaceType {
  public GoInterfaceTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitInterfaceType(this);
  }

  @NotNull
  @Override
  public List<GoConstraintElem> getConstraintElemList() {
    // Returns only the direct constraint elements, in source order.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoConstraintElem.class);
  }

  @NotNull
  @Override
  public List<GoMethodSpec> getMethodSpecList() {
    // Returns only the method specs that are direct children, read straight from the tree without
    // going through GoPsiImplUtil.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoMethodSpec.class);
  }

  @Nullable
  @Override
  public PsiElement getLbrace() {
    // Null when no brace token is a direct child; the same holds for getRbrace.
    return findChildByType(GoTypes.LBRACE);
  }

  @Nullable
  @Override
  public PsiElement getRbrace() {
    return findChildByType(GoTypes.RBRACE);
  }

  @NotNull
  @Override
  public PsiElement getInterface() {
    // The interface keyword must be present, because findNotNullChildByType fails otherwise.
    return findNotNullChildByType(GoTypes.INTERFACE);
  }

  @NotNull
  @Override
  public List<GoMethodSpec> getMethods() {
    return GoPsiImplUtil.getMethods(this);
  }

  @NotNull
  @Override
  public List<GoTypeReferenceExpression> getBaseTypesReferences() {
    return GoPsiImplUtil.getBaseTypesReferences(this);
  }

  @NotNull
  @Override
  public List<GoMethodSpec> getAllMethods() {
    return GoPsiImplUtil.getAllMethods(this);
  }

  @NotNull
  @Override
  public List<GoMethodSpec> getAllMethods(@Nullable PsiElement context) {
    // This overload passes the context element through to GoPsiImplUtil, while the overload above
    // supplies none.
    return GoPsiImplUtil.getAllMethods(this, context);
  }
}
