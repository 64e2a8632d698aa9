// Stand-in for the IDE platform: runs the local inspections of a file's language, with the settings of the project's
// inspection profile, over every element of the file.
package com.intellij.codeInspection;

import com.intellij.codeInspection.ex.InspectionProfileModifiableModel;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.extensions.ExtensionDescriptor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class InspectionEngine {
  public static List<ProblemDescriptor> inspect(PsiFile file) {
    List<ProblemDescriptor> result = new ArrayList<>();
    for (ExtensionDescriptor descriptor : PluginManagerCore.getDescriptors("com.intellij.localInspection")) {
      // Only inspections registered for exactly the file's language ID run here. The platform also
      // runs inspections registered for a base language or with no language.
      if (!file.getLanguage().getID().equals(descriptor.getAttribute("language"))) continue;
      LocalInspectionTool tool = InspectionProfileModifiableModel.loadTool(file.getProject(), descriptor);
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
