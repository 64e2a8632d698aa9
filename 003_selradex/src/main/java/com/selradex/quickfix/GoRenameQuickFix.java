/*
 * Opens the interactive rename of a named declaration; the name taken at construction fills the
 * fix text.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedElement;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandlerFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Starts the rename refactoring of a declaration, which asks for the new name.
 */
public class GoRenameQuickFix extends LocalQuickFixOnPsiElement {
  private final String myName;

  public GoRenameQuickFix(@NotNull GoNamedElement element) {
    super(element);
    // String.valueOf turns a missing name into the text null instead of failing.
    myName = String.valueOf(element.getName());
  }

  @NotNull
  @Override
  public String getText() {
    return GoBundle.message("go.fix.rename.text", myName);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.rename.family.name");
  }

  @Override
  public boolean startInWriteAction() {
    // The rename handler shows a dialog and makes its own changes, so the fix must not start
    // inside a write action.
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    RefactoringActionHandlerFactory.getInstance().createRenameHandler().invoke(project, new PsiElement[]{startElement}, null);
  }
}
