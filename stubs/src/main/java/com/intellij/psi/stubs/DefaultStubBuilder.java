// Stand-in for the IDE platform: builds a file's stub tree from its syntax tree, one stub for each
// node whose type has stubs.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;

public class DefaultStubBuilder implements StubBuilder {
  @Override
  public StubElement<?> buildStubTree(PsiFile file) {
    StubElement<?> root = createStubForFile(file);
    buildChildren(file.getNode(), root);
    return root;
  }

  protected StubElement<?> createStubForFile(PsiFile file) {
    return new PsiFileStubImpl<>(file);
  }

  @SuppressWarnings("unchecked")
  private static void buildChildren(ASTNode node, StubElement<?> parent) {
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      StubElement<?> stub = parent;
      if (child.getElementType() instanceof IStubElementType) {
        stub = ((IStubElementType<?, PsiElement>)child.getElementType()).createStub(child.getPsi(), parent);
      }
      buildChildren(child, stub);
    }
  }
}
