// Stand-in for the protocol-buffers plug-in: a .proto element that a qualified name reaches (message, enum, service, rpc).
package com.intellij.protobuf.lang.psi;

import com.intellij.psi.util.QualifiedName;

public interface PbSymbol extends PbNamedElement {
  QualifiedName getQualifiedName();
}
