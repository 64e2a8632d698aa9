// Stand-in for the IDE platform: the popup that lists targets to go to; the runner shows none, and each
// opened popup is recorded as its title and its rows (presentable text, then container text in parentheses).
package com.intellij.codeInsight.daemon.impl;

import com.intellij.ide.util.PsiElementRenderingInfo;
import com.intellij.psi.PsiElement;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public final class PsiElementListNavigator {
  private static final List<String> ourShown = new ArrayList<>();

  public static <T extends PsiElement> void openTargets(MouseEvent event, List<T> targets, String title, String findUsagesTitle,
                                                        PsiElementRenderingInfo<? super T> renderingInfo) {
    ourShown.add(title);
    for (T target : targets) {
      String container = renderingInfo.getContainerText(target);
      ourShown.add("  " + renderingInfo.getPresentableText(target) + (container == null ? "" : " (" + container + ")"));
    }
  }

  public static List<String> takeShown() {
    List<String> shown = new ArrayList<>(ourShown);
    ourShown.clear();
    return shown;
  }
}
