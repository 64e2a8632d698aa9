/*
 * PSI node for one struct field declaration. The declaration holds either named fields that share
 * a type or an anonymous field, plus an optional tag. getType and getTagText are built on the
 * child lookups below.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoTag;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitorBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFieldDeclarationImpl extends GoCompositeElementImpl implements GoFieldDeclaration {
  public GoFieldDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFieldDeclaration(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    GoAnonymousFieldDefinition anonymous = getAnonymousFieldDefinition();
    // For an anonymous field the type comes from the anonymous definition rather than from a
    // direct GoType child; otherwise the first direct GoType child is used, or null.
    return anonymous != null ? anonymous.getType() : findChildByClass(GoType.class);
  }

  @Nullable
  @Override
  public GoAnonymousFieldDefinition getAnonymousFieldDefinition() {
    return findChildByClass(GoAnonymousFieldDefinition.class);
  }

  @NotNull
  @Override
  public List<GoFieldDefinition> getFieldDefinitionList() {
    // Returns the named definitions in source order, so a declaration such as a, b int gives two.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoFieldDefinition.class);
  }

  @Nullable
  @Override
  public GoTag getTag() {
    return findChildByClass(GoTag.class);
  }

  @Nullable
  @Override
  public String getTagText() {
    // Returns the tag's text exactly as written, without unquoting, or null when there is no tag.
    GoTag tag = getTag();
    return tag != null ? tag.getText() : null;
  }
}
