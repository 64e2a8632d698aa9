// Stand-in for the protocol-buffers plug-in: a .proto file.
package com.intellij.protobuf.lang.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.lang.ASTNode;
import com.intellij.protobuf.lang.PbLanguage;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.util.QualifiedName;

public final class PbFile extends PsiFileBase implements PbElement {
  public PbFile(FileViewProvider viewProvider) {
    super(viewProvider, PbLanguage.INSTANCE);
  }

  @Override
  public PbFile getPbFile() {
    return this;
  }

  public QualifiedName getPackageQualifiedName() {
    ASTNode statement = getNode().findChildByType(PbTypes.PACKAGE_STATEMENT);
    if (statement == null) return QualifiedName.fromDottedString("");
    // Strips the keyword, the semicolon and all whitespace from the text, so `package a.b;` gives
    // a.b.
    return QualifiedName.fromDottedString(statement.getText().replaceAll("^package|;$|\\s", ""));
  }
}
