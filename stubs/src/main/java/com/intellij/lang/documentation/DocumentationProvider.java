// Stand-in for the IDE platform: an extension (lang.documentationProvider) that renders quick
// documentation and resolves the links inside it.
package com.intellij.lang.documentation;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.List;

public interface DocumentationProvider {
  default String generateDoc(PsiElement element, PsiElement originalElement) {
    return null;
  }

  default PsiElement getDocumentationElementForLink(PsiManager psiManager, String link, PsiElement context) {
    return null;
  }

  default PsiElement getCustomDocumentationElement(Editor editor, PsiFile file, PsiElement contextElement, int targetOffset) {
    return null;
  }

  default String generateHoverDoc(PsiElement element, PsiElement originalElement) {
    return generateDoc(element, originalElement);
  }

  default String getQuickNavigateInfo(PsiElement element, PsiElement originalElement) {
    return null;
  }

  default List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
    return null;
  }
}
