// Stand-in for the IDE platform: an inspection that checks one file through a visitor, with its options and settings.
package com.intellij.codeInspection;

import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptionController;
import com.intellij.psi.PsiElementVisitor;

import org.jdom.Element;

public abstract class LocalInspectionTool {
  public abstract PsiElementVisitor buildVisitor(ProblemsHolder holder, boolean isOnTheFly, LocalInspectionToolSession session);

  public OptPane getOptionsPane() {
    return OptPane.pane();
  }

  public OptionController getOptionController() {
    return OptionController.of(id -> null, (id, value) -> {});
  }

  public void readSettings(Element node) {
  }

  public void writeSettings(Element node) {
  }
}
