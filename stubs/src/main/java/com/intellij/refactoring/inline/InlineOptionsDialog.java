// Stand-in for the IDE platform: the options of an inline refactoring. Shown, it takes "inline all and remove",
// or "this call only" when the runner chose that and the dialog was opened on a call.
package com.intellij.refactoring.inline;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.BaseRefactoringProcessor;

import javax.swing.JRadioButton;

public abstract class InlineOptionsDialog {
  private static boolean ourThisOnly;

  private final Project myProject;
  protected boolean myInvokedOnReference;
  protected JRadioButton myRbInlineAll;
  protected JRadioButton myRbInlineThisOnly;

  protected InlineOptionsDialog(Project project, boolean canBeParent, PsiElement element) {
    myProject = project;
  }

  public static void chooseThisOnly(boolean thisOnly) {
    ourThisOnly = thisOnly;
  }

  protected void init() {
    myRbInlineAll = new JRadioButton(getInlineAllText());
    myRbInlineThisOnly = new JRadioButton(getInlineThisText());
  }

  public Project getProject() {
    return myProject;
  }

  public boolean isInlineThisOnly() {
    return myRbInlineThisOnly.isSelected();
  }

  public void show() {
    boolean thisOnly = ourThisOnly && myInvokedOnReference;
    myRbInlineThisOnly.setSelected(thisOnly);
    myRbInlineAll.setSelected(!thisOnly);
    doAction();
  }

  protected void invokeRefactoring(BaseRefactoringProcessor processor) {
    processor.run();
  }

  protected abstract void doAction();

  protected abstract String getNameLabelText();

  protected abstract String getInlineAllText();

  protected abstract String getKeepTheDeclarationText();

  protected abstract String getInlineThisText();

  protected abstract String getBorderTitle();

  protected abstract boolean isInlineThis();

  protected abstract String getHelpId();
}
