// Stand-in for the IDE platform: an extension (psi.referenceContributor) that registers reference providers by place.
package com.intellij.psi;

public abstract class PsiReferenceContributor {
  public abstract void registerReferenceProviders(PsiReferenceRegistrar registrar);
}
