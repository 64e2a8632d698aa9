// Stand-in for the protocol-buffers plug-in: the base of .proto symbols; the qualified name is the package or enclosing symbol plus the name.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.QualifiedName;

public abstract class PbSymbolBase extends PbNamedElementBase implements PbSymbol {
  protected PbSymbolBase(ASTNode node) {
    super(node);
  }

  @Override
  public QualifiedName getQualifiedName() {
    PbSymbol scope = PsiTreeUtil.getParentOfType(this, PbSymbol.class);
    QualifiedName parent = scope != null ? scope.getQualifiedName() : getPbFile().getPackageQualifiedName();
    return parent.append(getName());
  }
}
