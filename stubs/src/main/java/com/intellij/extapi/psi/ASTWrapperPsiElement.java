// Stand-in for the IDE platform: the base of a language's composite PSI elements.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

public class ASTWrapperPsiElement extends PsiElementBase {
  private final ASTNode myNode;

  public ASTWrapperPsiElement(ASTNode node) {
    myNode = node;
  }

  @Override
  public ASTNode getNode() {
    return myNode;
  }

  protected PsiElement findChildByType(IElementType type) {
    ASTNode child = myNode.findChildByType(type);
    return child == null ? null : child.getPsi();
  }

  protected PsiElement findChildByType(TokenSet types) {
    ASTNode child = myNode.findChildByType(types);
    return child == null ? null : child.getPsi();
  }

  protected PsiElement findNotNullChildByType(IElementType type) {
    PsiElement child = findChildByType(type);
    if (child == null) throw new IllegalStateException("no child of type " + type + " in " + this);
    return child;
  }

  protected <T> T findChildByClass(Class<T> aClass) {
    for (PsiElement child = getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) return aClass.cast(child);
    }
    return null;
  }

  protected <T> T findNotNullChildByClass(Class<T> aClass) {
    T child = findChildByClass(aClass);
    if (child == null) throw new IllegalStateException("no child of class " + aClass.getSimpleName() + " in " + this);
    return child;
  }

  protected List<PsiElement> findChildrenByType(IElementType type) {
    List<PsiElement> result = new ArrayList<>();
    for (ASTNode child : myNode.getChildren(TokenSet.create(type))) result.add(child.getPsi());
    return result;
  }
}
