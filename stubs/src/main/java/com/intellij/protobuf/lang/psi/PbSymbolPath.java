// Stand-in for the protocol-buffers plug-in: a dotted type path; it refers to a message or enum unless it names a scalar type.
package com.intellij.protobuf.lang.psi;

import com.intellij.lang.ASTNode;
import com.intellij.protobuf.lang.resolve.ProtoSymbolPathReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.QualifiedName;

import java.util.Set;

public final class PbSymbolPath extends PbElementBase {
  private static final Set<String> SCALARS = Set.of("double", "float", "int32", "int64", "uint32", "uint64", "sint32", "sint64",
                                                    "fixed32", "fixed64", "sfixed32", "sfixed64", "bool", "string", "bytes");

  public PbSymbolPath(ASTNode node) {
    super(node);
  }

  public QualifiedName getQualifiedName() {
    return QualifiedName.fromDottedString(getText().replaceAll("^\\.|\\s", ""));
  }

  @Override
  public PsiReference getReference() {
    return SCALARS.contains(getText()) ? null : new ProtoSymbolPathReference(this);
  }
}
