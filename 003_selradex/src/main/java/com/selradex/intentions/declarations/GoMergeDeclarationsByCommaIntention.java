/*
 * Merges a var or const spec with the nearest similar spec before it into one comma-separated
 * spec, such as turning two adjacent `var` lines into `var a, b = 1, 2`. findSpecs locates the
 * spec at the caret and walks back past whitespace, comments and semicolons to its partner.
 * canMerge then checks types, initializer counts and dependencies. invoke may ask for confirmation
 * before doMerge builds the combined declaration. replace then swaps it in for both originals,
 * keeping their comments.
 */
package com.selradex.intentions.declarations;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.util.GoCommentsHolder;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMergeDeclarationsByCommaIntention extends GoBaseIntentionAction {
  /**
   * Set only on the throwaway instance made by generatePreview, so that the preview never shows
   * the confirmation dialog.
   */
  private boolean isPreview = false;

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.merge.declarations.by.comma.name");
  }

  @Override
  public boolean startInWriteAction() {
    // False because invoke may show a modal dialog before editing; the edit itself is wrapped in
    // IntentionPreviewUtils.write.
    return false;
  }

  @Override
  public @Nullable PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // The whole file is returned because the edit spans two declarations and the comments around
    // them.
    return currentFile;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;
    Pair<GoRefactorDeclarationsUtil.VarOrConstSpecInfo, GoRefactorDeclarationsUtil.VarOrConstSpecInfo> specs = findSpecs(element);
    // Availability needs both a preceding partner spec and a passing canMerge; invoke repeats both
    // checks against the current tree.
    return specs != null && canMerge(specs.first, specs.second);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Pair<GoRefactorDeclarationsUtil.VarOrConstSpecInfo, GoRefactorDeclarationsUtil.VarOrConstSpecInfo> specs = findSpecs(element);
    if (specs == null || !canMerge(specs.first, specs.second)) {
      return;
    }

    // The preview check comes first so the dialog is never opened while rendering a preview.
    if (!isPreview &&
        mergeCouldChangeSemantics(specs.second) &&
        GoRefactorDeclarationsUtil.userCancelsMerge(project)) {
      return;
    }

    IntentionPreviewUtils.write(() -> doMerge(project, editor, specs));
  }

  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    // A fresh instance keeps the preview flag off this shared intention; findElementAndInvoke runs
    // invoke against the preview copy, and DIFF shows its changes.
    GoMergeDeclarationsByCommaIntention intention = new GoMergeDeclarationsByCommaIntention();
    intention.isPreview = true;
    intention.findElementAndInvoke(project, editor, file);
    return IntentionPreviewInfo.DIFF;
  }

  private static void doMerge(@NotNull Project project,
                              Editor editor,
                              @NotNull Pair<GoRefactorDeclarationsUtil.VarOrConstSpecInfo, GoRefactorDeclarationsUtil.VarOrConstSpecInfo> specs) {
    // Lists are concatenated first-then-second, so `var a = 1` followed by `var b = 2` yields
    // definitions [a, b] and initializers [1, 2], giving `var a, b = 1, 2`.
    List<GoVarOrConstDefinition> newDefinitions = ContainerUtil.concat(specs.first.getDefinitionList(), specs.second.getDefinitionList());
    List<GoExpression> newInitializers = ContainerUtil.concat(specs.first.spec.getRightExpressionsList(), specs.second.spec.getRightExpressionsList());
    PsiElement newDeclaration = GoRefactorDeclarationsUtil.createDeclaration(project, newDefinitions, newInitializers, specs.first);

    GoCommentsHolder<PsiElement> firstWithComments = GoCommentsHolder.create(specs.first.topLevelElement);
    GoCommentsHolder<PsiElement> secondWithComments = GoCommentsHolder.create(specs.second.topLevelElement);
    // Only the first declaration's comments are attached to the new one; the second's comments are
    // reinserted separately in replace.
    GoCommentsHolder<PsiElement> newWithComments = GoCommentsHolder.withComments(
      firstWithComments.getUpperComments(), newDeclaration, firstWithComments.getAfterComments()
    );

    replace(editor, firstWithComments, secondWithComments, newWithComments);
  }

  private static @Nullable Pair<GoRefactorDeclarationsUtil.VarOrConstSpecInfo, GoRefactorDeclarationsUtil.VarOrConstSpecInfo> findSpecs(@NotNull PsiElement context) {
    GoRefactorDeclarationsUtil.VarOrConstSpecInfo specInfo = findVarOrConst(context);
    if (specInfo == null) {
      return null;
    }

    // Any sibling that is not a similar spec, whitespace, comment or semicolon ends the search
    // with null, so only adjacent specs are paired, returned in source order.
    PsiElement prev = specInfo.topLevelElement.getPrevSibling();
    while (prev != null) {
      GoRefactorDeclarationsUtil.VarOrConstSpecInfo prevSpecInfo = GoRefactorDeclarationsUtil.findVarOrConstWithSimilarInfo(prev, specInfo);
      if (prevSpecInfo != null) {
        return Pair.pair(prevSpecInfo, specInfo);
      }
      else if (!GoRefactorDeclarationsUtil.isWhiteSpaceOrCommentOrSemicolon(prev)) {
        return null;
      }
      else {
        prev = prev.getPrevSibling();
      }
    }
    return null;
  }

  private static @Nullable GoRefactorDeclarationsUtil.VarOrConstSpecInfo findVarOrConst(@NotNull PsiElement context) {
    GoRefactorDeclarationsUtil.VarOrConstSpecInfo specInfo = GoRefactorDeclarationsUtil.findVarOrConst(context);
    if (specInfo != null) {
      return specInfo;
    }

    // Fallback when the caret is not on a spec: the climb stops at a function literal, so a
    // declaration enclosing a func literal is not picked up. Only an unparenthesized declaration
    // qualifies, and its first spec is used.
    PsiElement parent = PsiTreeUtil.getParentOfType(context, GoVarDeclaration.class, GoFunctionLit.class);
    GoVarDeclaration varDeclaration = ObjectUtils.tryCast(parent, GoVarDeclaration.class);
    if (varDeclaration != null && varDeclaration.getLparen() == null) {
      return GoRefactorDeclarationsUtil.findVarOrConst(ContainerUtil.getFirstItem(varDeclaration.getSpecList()));
    }

    parent = PsiTreeUtil.getParentOfType(context, GoConstDeclaration.class, GoFunctionLit.class);
    GoConstDeclaration constDeclaration = ObjectUtils.tryCast(parent, GoConstDeclaration.class);
    if (constDeclaration != null && constDeclaration.getLparen() == null) {
      return GoRefactorDeclarationsUtil.findVarOrConst(ContainerUtil.getFirstItem(constDeclaration.getSpecList()));
    }

    return null;
  }

  private static boolean canMerge(@NotNull GoRefactorDeclarationsUtil.VarOrConstSpecInfo specInfo1,
                                  @NotNull GoRefactorDeclarationsUtil.VarOrConstSpecInfo specInfo2) {
    GoVarOrConstSpec<?> spec1 = specInfo1.spec;
    GoVarOrConstSpec<?> spec2 = specInfo2.spec;

    GoType type1 = spec1.getType();
    GoType type2 = spec2.getType();
    // Both specs must be untyped or have equal types; `var a int` and `var b string` are rejected.
    boolean sameTypes = type1 == null && type2 == null || GoTypeUtil.equalTypes(type1, type2, spec1, true);
    if (!sameTypes) {
      return false;
    }

    List<GoExpression> initializers1 = spec1.getRightExpressionsList();
    List<GoExpression> initializers2 = spec2.getRightExpressionsList();
    // Specs with no initializers at all, like `var a int` and `var b int`, always merge.
    if (initializers1.isEmpty() && initializers2.isEmpty()) {
      return true;
    }
    List<?> definitions1 = spec1.getDefinitionList();
    List<?> definitions2 = spec2.getDefinitionList();
    // Every spec with initializers must have one per definition. `var a, b = f()` (2 definitions,
    // 1 initializer) is rejected, and so is pairing `var a int` with `var b int = 1`, since 0 ≠ 1
    // on the first.
    if (initializers1.size() != definitions1.size() || initializers2.size() != definitions2.size()) {
      return false;
    }

    // Package-level specs skip the dependency check because Go orders package-level initialization
    // by dependency. Elsewhere, merging `var a = 1` with `var b = a` into `var a, b = 1, a` would
    // make `a` no longer refer to the new definition.
    return specInfo1.isFromTopLevelDeclaration() ||
           specInfo1.isFromParenthesizedDeclaration() && GoPsiUtil.isTopLevelDeclaration(spec1) ||
           !ContainerUtil.exists(initializers2, initializer -> initializerDependsOnDefinitions(initializer, definitions1));
  }

  private static boolean initializerDependsOnDefinitions(@NotNull GoExpression initializer, @NotNull List<?> definitions) {
    // Scans every element under the initializer and reports a dependency as soon as any resolvable
    // element resolves to one of the definitions.
    PsiElement referenceToDefinition = GoPsiTreeUtil.goTraverser()
      .withRoot(initializer)
      .traverse()
      .find(element -> element instanceof GoResolvable && definitions.contains(((GoResolvable)element).resolve()));
    return referenceToDefinition != null;
  }

  private static boolean mergeCouldChangeSemantics(@NotNull GoRefactorDeclarationsUtil.VarOrConstSpecInfo specInfo) {
    // In a parenthesized const group, iota takes the spec's index. `B = iota` at index 1 evaluates
    // to 1, but merged into the spec at index 0 it becomes 0, so the user is asked first.
    return specInfo.type == GoRefactorDeclarationsUtil.VarOrConstSpecInfo.Type.CONST &&
           specInfo.isFromParenthesizedDeclaration() &&
           GoRefactorDeclarationsUtil.containsIotaInitializers(specInfo.spec.getRightExpressionsList());
  }

  private static void replace(@NotNull Editor editor,
                              @NotNull GoCommentsHolder<PsiElement> firstWithComments,
                              @NotNull GoCommentsHolder<PsiElement> secondWithComments,
                              @NotNull GoCommentsHolder<PsiElement> newWithComments) {
    PsiElement startElement = firstWithComments.startElement();
    PsiElement parent = startElement.getParent();

    // Everything is inserted before the first declaration's start element. The new declaration
    // goes first, and the second declaration's comments follow it in order.
    List<PsiElement> added = newWithComments.addBefore(startElement);
    secondWithComments.getUpperComments().forEach(c -> added.add(parent.addBefore(c, startElement)));
    secondWithComments.getAfterComments().forEach(c -> added.add(parent.addBefore(c, startElement)));

    // The originals are deleted only after insertion, because the first declaration's start
    // element serves as the anchor for every addBefore.
    GoCommentsHolder.deleteAsChildRange(firstWithComments, secondWithComments);

    CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(parent.getProject());
    added.forEach(e -> {
      // Only the inserted elements are reformatted, leaving the rest of the parent untouched.
      codeStyleManager.reformatNewlyAddedElement(parent.getNode(), e.getNode());
    });
    PsiElement lastAdded = ContainerUtil.getLastItem(added);
    if (lastAdded != null) {
      // The caret lands after the last inserted element: the second declaration's last moved
      // comment if there is one, otherwise the new declaration.
      editor.getCaretModel().moveToOffset(lastAdded.getTextRange().getEndOffset());
    }
  }
}
