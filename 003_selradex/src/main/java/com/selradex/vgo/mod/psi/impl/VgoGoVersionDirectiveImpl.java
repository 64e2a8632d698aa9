/*
 * The PSI of a go directive that can be backed by a stub or by a parsed node; the node constructor
 * is the one VgoTypes.Factory uses. The version token is the directive's IDENTIFIER child. The
 * string form, computed by VgoPsiImplUtil, is what VgoGoVersionDirectiveStubElementType copies
 * into the stub.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoGoVersionDirectiveImpl extends StubBasedPsiElementBase<VgoGoVersionDirectiveStub> implements VgoGoVersionDirective {
  public VgoGoVersionDirectiveImpl(@NotNull VgoGoVersionDirectiveStub stub, @NotNull IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  public VgoGoVersionDirectiveImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public PsiElement getGoVersion() {
    // findChildByType works on the AST, so calling this on a directive backed by a stub loads the
    // file's tree.
    return findChildByType(VgoTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public String getVersion() {
    return VgoPsiImplUtil.getVersion(this);
  }
}
