// Stand-in for the IDE platform: runs the local inspections of a file's language over every element of the file.
package com.intellij.codeInspection;

import com.intellij.lang.LanguageExtension;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class InspectionEngine {
  private static final LanguageExtension<LocalInspectionTool> EP = new LanguageExtension<>("com.intellij.localInspection");

  public static List<ProblemDescriptor> inspect(PsiFile file) {
    List<ProblemDescriptor> result = new ArrayList<>();
    for (LocalInspectionTool tool : EP.allForLanguage(file.getLanguage())) {
      ProblemsHolder holder = new ProblemsHolder();
      visit(file, tool.buildVisitor(holder, false, new LocalInspectionToolSession(file)));
      result.addAll(holder.getResults());
    }
    result.sort(Comparator.comparingInt(descriptor -> descriptor.getTextRange().getStartOffset()));
    return result;
  }

  private static void visit(PsiElement element, PsiElementVisitor visitor) {
    element.accept(visitor);
    for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) visit(child, visitor);
  }
}
