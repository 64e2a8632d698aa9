/*
 * A quick fix that collects the spec text of every use directive that is a direct child of the
 * file and builds one directive from it through VgoElementFactory. It then deletes every directive
 * after the first, along with the whitespace before each, and puts the built directive in place of
 * the first.
 */
package com.selradex.vgo.mod.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoUseDirective;
import com.selradex.vgo.mod.psi.impl.VgoElementFactory;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the paths of all top-level use directives of a go.work file into one block, where the first
 * directive stood.
 */
public class VgoMergeUseDirectivesFix implements LocalQuickFix {
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("vgo.intention.merge.use.directives.fix.text");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    List<VgoUseDirective> directives = PsiTreeUtil.getChildrenOfTypeAsList(descriptor.getPsiElement().getContainingFile(), VgoUseDirective.class);
    // With fewer than two directives there is nothing to merge.
    if (directives.size() < 2) return;
    List<String> paths = new ArrayList<>();
    for (VgoUseDirective directive : directives) {
      // Spec text is copied as written, with quotes and versions kept, so it needs no quoting
      // again. A path repeated across directives is kept twice.
      for (VgoModuleSpec spec : directive.getModuleSpecList()) paths.add(spec.getText());
    }
    // When all the directives together hold a single path, the result is a single-line use
    // directive rather than a block.
    VgoUseDirective merged = VgoElementFactory.createUseDirective(project, paths);
    // Null means the text did not parse; returning before any deletion leaves the file untouched.
    if (merged == null) return;
    // Removing the whitespace before each later directive keeps blank lines from piling up where
    // it stood. The first directive is kept so that the merged one can replace it in place.
    for (VgoUseDirective directive : directives.subList(1, directives.size())) {
      PsiElement before = directive.getPrevSibling();
      if (before instanceof PsiWhiteSpace) before.delete();
      directive.delete();
    }
    directives.get(0).replace(merged);
  }
}
