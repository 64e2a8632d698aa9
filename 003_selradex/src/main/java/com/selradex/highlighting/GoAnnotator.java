/*
 * Annotates each element the platform passes in. Four Go specification checkers visit it in turn,
 * all writing into one wrapping holder. An import spec is also checked for a path that resolves to
 * no package, and the fixes every registered import resolver offers are attached to that error.
 */
package com.selradex.highlighting;

import com.selradex.highlighting.errors.GoBuiltinArgumentsSpecChecker;
import com.selradex.highlighting.errors.GoInstantiationSpecChecker;
import com.selradex.highlighting.errors.GoSpecCheckerBase;
import com.selradex.highlighting.errors.GoTypeInferenceSpecChecker;
import com.selradex.highlighting.errors.GoTypeParametersSpecChecker;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.imports.GoImportReference;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Reports the errors the Go specification checkers find, element by element, and import paths that name no package.
 */
public class GoAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    // A new wrapper and new checkers are made for each element, so no checker carries state from
    // one element to the next.
    GoAnnotationHolder goHolder = new GoAnnotationHolder(holder);
    List<GoSpecCheckerBase> checkers = List.of(new GoTypeParametersSpecChecker(goHolder), new GoInstantiationSpecChecker(goHolder),
                                               new GoTypeInferenceSpecChecker(goHolder), new GoBuiltinArgumentsSpecChecker(goHolder));
    // The checkers run in list order, so their annotations on one element are added in that order.
    for (GoSpecCheckerBase checker : checkers) element.accept(checker);
    if (element instanceof GoImportSpec) annotateUnresolvedImport((GoImportSpec)element, goHolder);
  }

  /** An import path that names no package, with the fixes the registered import resolvers offer for it. */
  private static void annotateUnresolvedImport(@NotNull GoImportSpec spec, @NotNull GoAnnotationHolder holder) {
    GoStringLiteral path = PsiTreeUtil.getChildOfType(spec, GoStringLiteral.class);
    PsiReference[] references = path != null ? path.getReferences() : PsiReference.EMPTY_ARRAY;
    // Nothing is reported when the path literal has no references, for a C import, or when
    // resolving the spec finds at least one package.
    if (references.length == 0 || spec.isCImport() || !spec.resolve(null).isEmpty()) return;
    GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.error.annotator.unresolved.import", spec.getPath());
    AnnotationBuilder builder = holder.newErrorAnnotation(path, message);
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensionList()) {
      // Fixes are requested for the path's last reference; a resolver that returns null
      // contributes none.
      for (LocalQuickFix fix : ContainerUtil.notNullize(resolver.getUnresolvedQuickFixes((GoImportReference)references[references.length - 1]))) {
        builder = GoSpecCheckerBase.withQuickFix(builder, fix, path, message);
      }
    }
    // The annotation is created once, after every fix has been registered on the builder.
    builder.create();
  }
}
