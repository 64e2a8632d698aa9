package com.selradex.inspections.core;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * A Go inspection: it builds a Go visitor that reports through a Go problems holder.
 */
public abstract class GoInspectionBase extends LocalInspectionTool {
  /** Stands in a message for the text of the element the problem is reported on. */
  public static final String REF = "#ref";

  @NotNull
  @Override
  public final PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return buildGoVisitor(new GoProblemsHolderImpl(holder), session);
  }

  @NotNull
  protected abstract GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session);

  @NotNull
  protected static LocalQuickFix @NotNull [] fixes(@NotNull LocalQuickFix @NotNull ... fixes) {
    return fixes;
  }

  @NotNull
  public static GoInspectionMessageWithI18n message(@NotNull @PropertyKey(resourceBundle = GoBundle.PATH) String key,
                                                    Object @NotNull ... params) {
    return GoInspectionMessageWithI18n.message(key, params);
  }
}
