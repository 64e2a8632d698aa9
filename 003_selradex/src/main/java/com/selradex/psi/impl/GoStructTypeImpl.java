/*
 * Type element for a struct that exposes its field declarations, its brace tokens and its struct
 * keyword from its own children. Method and field lookups that need more than the node itself are
 * delegated to GoPsiImplUtil. The braces are nullable, but the struct keyword is required.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoStructTypeImpl extends GoTypeImpl implements GoStructType {
  public GoStructTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitStructType(this);
  }

  @NotNull
  @Override
  public List<GoFieldDeclaration> getFieldDeclarationList() {
    // Direct children only, in source order; the list is empty for a struct with no fields.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoFieldDeclaration.class);
  }

  @Nullable
  @Override
  public PsiElement getLbrace() {
    return findChildByType(GoTypes.LBRACE);
  }

  @Nullable
  @Override
  public PsiElement getRbrace() {
    return findChildByType(GoTypes.RBRACE);
  }

  @NotNull
  @Override
  public PsiElement getStruct() {
    // findNotNullChildByType fails instead of returning null, so this node must always contain the
    // struct token.
    return findNotNullChildByType(GoTypes.STRUCT);
  }

  @NotNull
  @Override
  public List<GoNamedSignatureOwner> getAllMethods() {
    // Both overloads delegate to GoPsiImplUtil; the one taking a context element passes it on
    // unchanged.
    return GoPsiImplUtil.getAllMethods(this);
  }

  @NotNull
  @Override
  public List<GoNamedSignatureOwner> getAllMethods(@Nullable PsiElement context) {
    return GoPsiImplUtil.getAllMethods(this, context);
  }

  @NotNull
  @Override
  public List<GoNamedElement> getFieldDefinitions() {
    // Field definitions come from the shared utility rather than from getFieldDeclarationList
    // directly.
    return GoPsiImplUtil.getFieldDefinitions(this);
  }
}
