// Stand-in for the HTTP client plug-in: the target of a request (authority and path); its references
// come from the reference contributors.
package com.intellij.httpClient.http.request.psi;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;

public final class HttpRequestTarget extends ASTWrapperPsiElement {
  public HttpRequestTarget(ASTNode node) {
    super(node);
  }

  public HttpPathAbsolute getPathAbsolute() {
    return findChildByClass(HttpPathAbsolute.class);
  }

  @Override
  public PsiReference[] getReferences() {
    return ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }
}
