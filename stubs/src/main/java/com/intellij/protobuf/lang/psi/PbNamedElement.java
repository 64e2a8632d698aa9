// Stand-in for the protocol-buffers plug-in: a .proto element with a name.
package com.intellij.protobuf.lang.psi;

import com.intellij.psi.PsiNamedElement;

public interface PbNamedElement extends PbElement, PsiNamedElement {
}
