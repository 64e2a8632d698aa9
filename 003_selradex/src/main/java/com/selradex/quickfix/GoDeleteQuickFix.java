/*
 * A quick fix that deletes the element its problem points at. Its name is also the family name,
 * and Fixes holds ready-made instances for type parameters and type arguments.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Deletes the element a problem is reported on.
 */
public class GoDeleteQuickFix implements LocalQuickFix {
  private final String myName;

  public GoDeleteQuickFix(@NotNull String name) {
    myName = name;
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return myName;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // The element can become invalid between reporting and applying the fix; then nothing is
    // deleted.
    if (element != null && element.isValid()) element.delete();
  }

  public static final class Fixes {
    private Fixes() {
    }

    /**
     * One shared instance is enough, since the fix holds nothing but its name.
     */
    public static final GoDeleteQuickFix DELETE_TYPE_PARAMETERS_FIX =
      new GoDeleteQuickFix(GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.type.parameters")));

    public static final GoDeleteQuickFix DELETE_TYPE_ARGUMENTS_FIX =
      new GoDeleteQuickFix(GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.type.arguments")));
  }
}
