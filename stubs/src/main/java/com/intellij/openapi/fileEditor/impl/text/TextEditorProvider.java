// Stand-in for the IDE platform: the default editors of files: a text editor on a file's document.
package com.intellij.openapi.fileEditor.impl.text;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import javax.swing.JComponent;

public final class TextEditorProvider {
  private static final TextEditorProvider INSTANCE = new TextEditorProvider();

  public static TextEditorProvider getInstance() {
    return INSTANCE;
  }

  public FileEditor createEditor(Project project, VirtualFile file) {
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
    // A file with no PSI file gets a new empty document instead of its contents, unlike the
    // platform, which loads the file's text.
    return getTextEditor(new EditorImpl(project, psiFile != null ? PsiDocumentManager.getInstance(project).getDocument(psiFile)
                                                                 : new DocumentImpl("", file), 0));
  }

  public TextEditor getTextEditor(Editor editor) {
    return new TextEditor() {
      @Override
      public Editor getEditor() {
        return editor;
      }

      @Override
      public JComponent getComponent() {
        return editor.getContentComponent();
      }

      @Override
      public VirtualFile getFile() {
        return ((DocumentImpl)editor.getDocument()).getFile();
      }

      // Nothing is released here; the platform's text editor releases its editor when disposed.
      @Override
      public void dispose() {
      }
    };
  }
}
