// Stand-in for the IDE platform: how an element is shown in a list of targets.
package com.intellij.ide.util;

import com.intellij.psi.PsiElement;

import javax.swing.Icon;

public interface PsiElementRenderingInfo<T extends PsiElement> {
  Icon getIcon(T element);

  String getPresentableText(T element);

  String getContainerText(T element);
}
