// Stand-in for the IDE platform: what a refactoring's usage view shows.
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

public interface UsageViewDescriptor {
  PsiElement[] getElements();
}
