// Stand-in for the IDE platform: saves documents to their files. Documents belong to PSI files here,
// so none is found by file.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class FileDocumentManager {
  private static final FileDocumentManager INSTANCE = new FileDocumentManager();

  public static FileDocumentManager getInstance() {
    return INSTANCE;
  }

  public Document getDocument(VirtualFile file) {
    return null;
  }

  public void saveDocument(Document document) {
    VirtualFile file = document instanceof DocumentImpl ? ((DocumentImpl)document).getFile() : null;
    if (file == null || !file.isWritable()) return;
    try {
      file.setBinaryContent(document.getText().getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public void saveAllDocuments() {
  }
}
