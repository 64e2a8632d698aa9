// Stand-in for the IDE platform: a PSI tree change listener with empty callbacks.
package com.intellij.psi;

public abstract class PsiTreeChangeAdapter implements PsiTreeChangeListener {
  public void childAdded(PsiTreeChangeEvent event) {
  }

  public void childRemoved(PsiTreeChangeEvent event) {
  }

  public void childReplaced(PsiTreeChangeEvent event) {
  }

  public void childMoved(PsiTreeChangeEvent event) {
  }
}
