// Stand-in for the protocol-buffers plug-in: an element of a .proto file.
package com.intellij.protobuf.lang.psi;

import com.intellij.psi.PsiElement;

public interface PbElement extends PsiElement {
  PbFile getPbFile();
}
