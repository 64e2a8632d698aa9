// Stand-in for the IDE platform: a documentation provider that handles links of its own schemes.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

public interface ExternalDocumentationHandler {
  boolean handleExternalLink(PsiManager psiManager, String link, PsiElement context);
}
