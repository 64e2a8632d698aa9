// Stand-in for the IDE platform: a quick fix of a problem, offered as an intention.
package com.intellij.codeInspection.ex;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class QuickFixWrapper implements IntentionAction {
  private final ProblemDescriptor myDescriptor;
  private final LocalQuickFix myFix;

  public QuickFixWrapper(ProblemDescriptor descriptor, LocalQuickFix fix) {
    myDescriptor = descriptor;
    myFix = fix;
  }

  @Override
  public String getText() {
    return myFix.getName();
  }

  @Override
  public String getFamilyName() {
    return myFix.getFamilyName();
  }

  @Override
  public boolean isAvailable(Project project, Editor editor, PsiFile file) {
    return myDescriptor.getPsiElement().isValid();
  }

  @Override
  public void invoke(Project project, Editor editor, PsiFile file) {
    if (myFix instanceof IntentionAction) ((IntentionAction)myFix).invoke(project, editor, file);
    else myFix.applyFix(project, myDescriptor);
  }
}
