// Stand-in for the IDE platform: the references that the psi.referenceContributor extensions of an
// element's language give it.
package com.intellij.psi.impl.source.resolve.reference;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import java.util.ArrayList;
import java.util.List;

public final class ReferenceProvidersRegistry {
  public static PsiReference[] getReferencesFromProviders(PsiElement context) {
    List<PsiReference> references = new ArrayList<>();
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.psi.referenceContributor")) {
      String language = descriptor.getAttribute("language");
      if (language != null && !language.equals(context.getLanguage().getID())) continue;
      // Contributors register again on every call; the platform registers them once per language
      // and keeps the registrar.
      PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
      ((PsiReferenceContributor)descriptor.getInstance()).registerReferenceProviders(registrar);
      references.addAll(registrar.getReferences(context));
    }
    return references.toArray(PsiReference.EMPTY_ARRAY);
  }
}
