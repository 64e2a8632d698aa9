// Stand-in for the IDE platform: ties a file's text to its PSI.
package com.intellij.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFile;

import java.io.IOException;

public class FileViewProvider {
  private final PsiManager myManager;
  private final VirtualFile myFile;

  public FileViewProvider(PsiManager manager, VirtualFile file) {
    myManager = manager;
    myFile = file;
  }

  public PsiManager getManager() {
    return myManager;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }

  public Language getBaseLanguage() {
    return myFile.getFileType() instanceof LanguageFileType ? ((LanguageFileType)myFile.getFileType()).getLanguage() : null;
  }

  public CharSequence getContents() {
    if (myFile instanceof LightVirtualFile) return ((LightVirtualFile)myFile).getContent();
    try {
      // Reads the saved file text each time, while the platform prefers the text of an open
      // document, which includes unsaved edits.
      return myFile.loadText();
    }
    catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
