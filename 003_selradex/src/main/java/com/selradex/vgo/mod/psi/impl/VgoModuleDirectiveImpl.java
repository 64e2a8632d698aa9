/*
 * The PSI of a module directive, built from a stub or, through VgoTypes.Factory, from a parsed
 * node. Each of the three token getters looks up the first child of one token type. The combined
 * getter, the name, the name identifier, renaming and the text offset are all delegated to
 * VgoPsiImplUtil. getName is the value VgoModuleDirectiveStubElementType stores in the stub, and
 * setName is the path renaming takes.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.stub.VgoModuleDirectiveStub;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoModuleDirectiveImpl extends StubBasedPsiElementBase<VgoModuleDirectiveStub> implements VgoModuleDirective {
  public VgoModuleDirectiveImpl(@NotNull VgoModuleDirectiveStub stub, @NotNull IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  public VgoModuleDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    // findChildByType works on the AST, so calling any token getter on a directive backed by a
    // stub loads the file's tree.
    return findChildByType(VgoTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public PsiElement getString() {
    return findChildByType(VgoTypes.STRING);
  }

  @Nullable
  @Override
  public PsiElement getRawString() {
    return findChildByType(VgoTypes.RAW_STRING);
  }

  @Nullable
  @Override
  public PsiElement getIdentifierOrString() {
    return VgoPsiImplUtil.getIdentifierOrString(this);
  }

  @Nullable
  @Override
  public String getName() {
    return VgoPsiImplUtil.getName(this);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return VgoPsiImplUtil.getNameIdentifier(this);
  }

  @Nullable
  @Override
  public PsiNamedElement setName(@NotNull String name) {
    return VgoPsiImplUtil.setName(this, name);
  }

  @Override
  public int getTextOffset() {
    return VgoPsiImplUtil.getTextOffset(this);
  }
}
