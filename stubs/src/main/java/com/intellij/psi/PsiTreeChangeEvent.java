// Stand-in for the IDE platform: a change of a PSI tree.
package com.intellij.psi;

public interface PsiTreeChangeEvent {
  PsiFile getFile();
}
