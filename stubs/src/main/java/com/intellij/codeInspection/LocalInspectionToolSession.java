// Stand-in for the IDE platform: one run of the local inspections over a file.
package com.intellij.codeInspection;

import com.intellij.psi.PsiFile;

public final class LocalInspectionToolSession {
  private final PsiFile myFile;

  public LocalInspectionToolSession(PsiFile file) {
    myFile = file;
  }

  public PsiFile getFile() {
    return myFile;
  }
}
