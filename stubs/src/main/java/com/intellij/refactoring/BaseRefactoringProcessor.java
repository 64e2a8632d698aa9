// Stand-in for the IDE platform: a refactoring that finds its usages, checks them for conflicts (shown as an error hint,
// which stops it) and changes the code.
package com.intellij.refactoring;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.util.containers.MultiMap;

public abstract class BaseRefactoringProcessor {
  protected final Project myProject;

  protected BaseRefactoringProcessor(Project project) {
    myProject = project;
  }

  protected abstract String getCommandName();

  protected abstract UsageViewDescriptor createUsageViewDescriptor(UsageInfo[] usages);

  protected abstract UsageInfo[] findUsages();

  protected boolean preprocessUsages(Ref<UsageInfo[]> refUsages) {
    return true;
  }

  protected abstract void performRefactoring(UsageInfo[] usages);

  protected boolean showConflicts(MultiMap<PsiElement, String> conflicts, UsageInfo[] usages) {
    if (conflicts.isEmpty()) return true;
    CommonRefactoringUtil.showErrorHint(myProject, null, String.join("\n", conflicts.values()), getCommandName(), null);
    return false;
  }

  public void run() {
    Ref<UsageInfo[]> usages = new Ref<>();
    usages.set(findUsages());
    if (preprocessUsages(usages)) performRefactoring(usages.get());
  }
}
