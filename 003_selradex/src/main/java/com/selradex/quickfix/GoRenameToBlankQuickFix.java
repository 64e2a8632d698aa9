/*
 * Renames a declaration to the blank identifier through setName; the old name, taken at
 * construction, fills the fix text.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoNamedElement;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Renames an unused declaration to the blank identifier _.
 */
public class GoRenameToBlankQuickFix extends LocalQuickFixOnPsiElement {
  private final String myName;

  public GoRenameToBlankQuickFix(@NotNull GoNamedElement element) {
    super(element);
    // A declaration without a name gives the text null instead of failing.
    myName = String.valueOf(element.getName());
  }

  @NotNull
  @Override
  public String getText() {
    return GoBundle.message("go.fix.rename.to.blank.text", myName);
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.rename.to.blank.family.name");
  }

  /**
   * startElement is the declaration given to the constructor, so the cast holds.
   */
  @Override
  public void invoke(@NotNull Project project, @NotNull PsiFile file, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
    ((GoNamedElement)startElement).setName("_");
  }
}
