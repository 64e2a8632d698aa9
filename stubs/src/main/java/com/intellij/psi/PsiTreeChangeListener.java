// Stand-in for the IDE platform: listens to PSI tree changes (the runner reports none).
package com.intellij.psi;

public interface PsiTreeChangeListener {
}
