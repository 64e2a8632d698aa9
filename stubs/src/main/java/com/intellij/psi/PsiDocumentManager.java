// Stand-in for the IDE platform: the documents of PSI files and their commits.
package com.intellij.psi;

import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

public final class PsiDocumentManager {
  private static final Map<Document, PsiFileBase> ourFiles = new WeakHashMap<>();

  public static PsiDocumentManager getInstance(Project project) {
    return project.getService(PsiDocumentManager.class);
  }

  public Document getDocument(PsiFile file) {
    if (!(file instanceof PsiFileBase)) return null;
    Document document = ((PsiFileBase)file).getDocument();
    ourFiles.put(document, (PsiFileBase)file);
    return document;
  }

  public PsiFile getPsiFile(Document document) {
    // Only documents handed out earlier by getDocument are known; the platform finds the file of
    // any document.
    return ourFiles.get(document);
  }

  public void commitDocument(Document document) {
    PsiFileBase file = ourFiles.get(document);
    if (file != null) file.commitDocument();
  }
}
