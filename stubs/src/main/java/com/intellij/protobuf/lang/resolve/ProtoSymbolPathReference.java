// Stand-in for the protocol-buffers plug-in: a type path's reference to a message or enum, looked
// up from the innermost enclosing scope outwards (or from the root for a path with a leading dot).
package com.intellij.protobuf.lang.resolve;

import com.intellij.openapi.util.TextRange;
import com.intellij.protobuf.lang.psi.PbEnumDefinition;
import com.intellij.protobuf.lang.psi.PbMessageDefinition;
import com.intellij.protobuf.lang.psi.PbSymbol;
import com.intellij.protobuf.lang.psi.PbSymbolPath;
import com.intellij.protobuf.lang.stub.ProtoFileAccessor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.QualifiedName;

public final class ProtoSymbolPathReference implements PsiReference {
  private final PbSymbolPath myElement;

  public ProtoSymbolPathReference(PbSymbolPath element) {
    myElement = element;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  @Override
  public TextRange getRangeInElement() {
    return new TextRange(0, myElement.getTextLength());
  }

  @Override
  public String getCanonicalText() {
    return myElement.getQualifiedName().toString();
  }

  @Override
  public PsiElement resolve() {
    ProtoFileAccessor accessor = myElement.getProject().getService(ProtoFileAccessor.class);
    String path = getCanonicalText();
    PbSymbol scope = PsiTreeUtil.getParentOfType(myElement, PbSymbol.class);
    QualifiedName scopeName = scope != null ? scope.getQualifiedName() : myElement.getPbFile().getPackageQualifiedName();
    int depth = myElement.getText().startsWith(".") ? 0 : scopeName.getComponents().size();
    for (; depth >= 0; depth--) {
      String prefix = String.join(".", scopeName.getComponents().subList(0, depth));
      // Any .proto file of the project can supply the match here, whether or not this file imports
      // it, while protobuf itself only sees types from the file, its package and its imports.
      PbSymbol symbol = accessor.findSymbolByFqn(prefix.isEmpty() ? path : prefix + "." + path);
      if (symbol instanceof PbMessageDefinition || symbol instanceof PbEnumDefinition) return symbol;
    }
    return null;
  }
}
