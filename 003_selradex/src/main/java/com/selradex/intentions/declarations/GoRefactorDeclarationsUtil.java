/*
 * Analyses, builds, merges and splits Go const, var and type declarations in the PSI tree, and
 * asks the user to confirm when const specs that use iota would be regrouped. DeclarationInfo
 * records a declaration (a top-level one, or one wrapped in a GoStatement), its keyword, whether
 * it has parentheses, and its specs. Merging collects the specs of several declarations, builds
 * one declaration of the first one's kind from their text, and swaps it for the whole source
 * range. Splitting groups specs at chosen indices, inserts one new declaration per group before
 * the old element, then deletes it. VarOrConstSpecInfo locates a single var, const or short-var
 * spec and rebuilds a declaration of the same shape from definitions and initializers.
 */
package com.selradex.intentions.declarations;

import com.selradex.GoTypes;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.refactor.util.GoCommentsHolder;
import com.intellij.codeInsight.intention.preview.IntentionPreviewUtils;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil.RefactoringErrorHintException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.function.IntPredicate;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.CONST;
import static com.selradex.GoTypes.VAR;
import static com.selradex.documentation.GoDocumentationProvider.getAfterComments;
import static com.selradex.documentation.GoDocumentationProvider.getUpperComments;
import static com.selradex.formatter.GoFormatterUtil.reformat;
import static com.selradex.psi.GoPsiTreeUtil.goTraverser;
import static com.selradex.refactor.util.GoRefactoringUtil.withVerticalScrollingSaved;
import static com.intellij.openapi.ui.Messages.showYesNoDialog;
import static com.intellij.util.ObjectUtils.tryCast;
import static com.intellij.util.containers.ContainerUtil.concat;
import static com.intellij.util.containers.ContainerUtil.getFirstItem;
import static com.intellij.util.containers.ContainerUtil.getOrElse;

/**
 * Static helpers only: the class holds no fields, and each method works on the PSI and project
 * passed to it.
 */
public final class GoRefactorDeclarationsUtil {
  /**
   * Same as the four-argument overload with wrapSingleSpecInParens false, so a lone spec becomes
   * an unparenthesized declaration such as "var x = 1".
   */
  @NotNull
  static GoCommentsHolder<PsiElement> createDeclaration(@NotNull Project project,
                                                        @NotNull List<GoCommentsHolder<PsiElement>> specs,
                                                        @NotNull DeclarationInfo declarationInfo) {
    return createDeclaration(project, specs, declarationInfo, false);
  }

  /**
   * Creates a new {@code const}, {@code var} or {@code type} declaration from the provided {@code specs}.
   *
   * @param wrapSingleSpecInParens if {@code true} wraps a single spec in parentheses
   * @return the declaration wrapped in a {@link GoCommentsHolder} object
   */
  @NotNull
  static GoCommentsHolder<PsiElement> createDeclaration(@NotNull Project project,
                                                        @NotNull List<GoCommentsHolder<PsiElement>> specs,
                                                        @NotNull DeclarationInfo declarationInfo,
                                                        boolean wrapSingleSpecInParens) {
    // Callers must pass at least one spec; an empty group has no text to parse into a declaration.
    if (specs.isEmpty()) {
      throw new IllegalArgumentException("Cannot create declaration from empty group of specs");
    }

    // For a single spec the new declaration holds only the spec's own text, so the spec's upper
    // and after comments stay outside it and travel in the returned holder.
    if (specs.size() == 1 && !wrapSingleSpecInParens) {
      GoCommentsHolder<PsiElement> spec = specs.get(0);
      PsiElement newDeclaration = createDeclaration(project, declarationInfo.type, spec.getElement().getText(), false,
                                                    declarationInfo.isTopLevel);
      return GoCommentsHolder.withComments(spec.getUpperComments(), newDeclaration, spec.getAfterComments());
    }

    // With several specs, join writes every comment inside the parentheses, so the holder carries
    // the element alone.
    PsiElement newDeclaration = createDeclaration(project, declarationInfo.type, join(specs), true, declarationInfo.isTopLevel);
    return GoCommentsHolder.elementOnly(newDeclaration);
  }

  @NotNull
  private static PsiElement createDeclaration(@NotNull Project project,
                                              @NotNull IElementType type,
                                              @NotNull String specsText,
                                              boolean withParens,
                                              boolean isTopLevel) {
    // Any element type other than CONST or VAR is written with the "type" keyword.
    String typeText = type == GoTypes.CONST ? "const" : type == GoTypes.VAR ? "var" : "type";
    // For example, "const" with specs text "A = iota\nB" and parentheses gives "const (\nA =
    // iota\nB\n)"; without parentheses it gives "const A = iota".
    String text = withParens ? String.format("%s (\n%s\n)", typeText, specsText) : typeText + " " + specsText;
    // The text is parsed as a statement; a top-level result is the GoTopLevelDeclaration inside
    // it, and requireNonNull fails if the parse yields none.
    GoStatement statement = GoElementFactory.createStatement(project, text);
    return isTopLevel
           ? Objects.requireNonNull(PsiTreeUtil.findChildOfType(statement, GoTopLevelDeclaration.class))
           : statement;
  }

  @NotNull
  private static String join(@NotNull List<GoCommentsHolder<PsiElement>> elements) {
    // Each spec gets its upper comments on lines of their own, then its text, then each after
    // comment followed by a space, then a newline; a spec "A = 1" with upper "// a" and after "//
    // b" gives "// a\nA = 1// b \n".
    StringBuilder sb = new StringBuilder();
    elements.forEach(element -> {
      element.getUpperComments().forEach(c -> sb.append(c.getText()).append('\n'));
      sb.append(element.getElement().getText());
      element.getAfterComments().forEach(c -> sb.append(c.getText()).append(' '));
      sb.append('\n');
    });

    // The last newline is dropped because the parenthesized template adds its own before ")"; an
    // empty list yields an empty string.
    if (sb.length() > 0) sb.setLength(sb.length() - 1);
    return sb.toString();
  }

  @Nullable
  static DeclarationInfo findDeclaration(@NotNull PsiElement context) {
    // The search is strict and stops at the nearest match of any of the four classes, so a
    // statement or function literal nearer than any declaration ends the search with null.
    PsiElement parent = PsiTreeUtil.getParentOfType(context,
                                                    GoTypeDeclaration.class,
                                                    GoVarOrConstDeclaration.class,
                                                    GoStatement.class,
                                                    GoFunctionLit.class);

    if (!(parent instanceof GoTypeDeclaration) && !(parent instanceof GoVarOrConstDeclaration)) {
      return null;
    }

    PsiElement grand = parent.getParent();
    // A local declaration sits inside a GoStatement, and that statement is the unit recorded and
    // later replaced; declarationInfo marks it as not top-level.
    PsiElement declaration = grand instanceof GoStatement ? grand : parent;
    return declarationInfo(declaration);
  }

  /**
   * Both real and synthetic semicolons count, along with whitespace and comments, as filler
   * between declarations.
   */
  static boolean isWhiteSpaceOrCommentOrSemicolon(@NotNull PsiElement element) {
    return element instanceof PsiWhiteSpace ||
           element instanceof PsiComment ||
           element.getNode().getElementType() == GoTypes.SEMICOLON || element.getNode().getElementType() == GoTypes.SEMICOLON_SYNTHETIC;
  }

  @Nullable
  static PsiElement findDeclarationIfStatement(@NotNull PsiElement element) {
    // A statement is unwrapped to the declaration inside it, which may be null; any other element
    // is returned as is.
    return element instanceof GoStatement
           ? PsiTreeUtil.findChildOfType(element, GoTopLevelDeclaration.class)
           : element;
  }

  static void mergeDeclarations(@NotNull Project project, Editor editor, @NotNull Collection<PsiElement> declarations) {
    mergeDeclarations(project, editor, declarations, false);
  }

  static void mergeDeclarations(@NotNull Project project,
                                Editor editor, @NotNull Collection<PsiElement> declarations,
                                boolean preview) {
    // Every element must be a top-level declaration or a statement holding one, or declarationInfo
    // throws.
    List<DeclarationInfo> declarationInfos = ContainerUtil.map(declarations, GoRefactorDeclarationsUtil::declarationInfo);
    // The first declaration is left out of the iota check because its specs keep their positions
    // in the merged block; specs from later ones move, and since iota counts spec positions within
    // a const block, their values would change.
    List<DeclarationInfo> allButFirst = ContainerUtil.subList(declarationInfos, 1);

    // Preview mode never shows the dialog and always merges.
    if (!preview &&
        ContainerUtil.or(allButFirst, info -> constDeclarationHasSpecWithIotaInitializers(info, 0)) &&
        userCancelsMerge(project)) {
      return;
    }

    // The edit runs through IntentionPreviewUtils.write, so the same code serves both the real
    // change and the intention preview.
    IntentionPreviewUtils.write(() -> doMerge(project, editor, declarationInfos));
  }

  private static void doMerge(@NotNull Project project,
                              @NotNull Editor editor,
                              @NotNull List<DeclarationInfo> declarationInfos) {
    List<PsiComment> upperComments = new SmartList<>();
    List<GoCommentsHolder<PsiElement>> mergedSpecs = new SmartList<>();

    for (DeclarationInfo declarationInfo : declarationInfos) {
      // Comments above a parenthesized declaration go to the top of the merged one, while each of
      // its specs is taken with its own comments.
      if (declarationInfo.wrappedInParens) {
        upperComments.addAll(GoDocumentationProvider.getUpperComments(declarationInfo.originalElement));
        declarationInfo.specs.forEach(spec -> mergedSpecs.add(GoCommentsHolder.create(spec)));
      }
      else {
        // A declaration without parentheses contributes only its first spec, taken together with
        // the whole declaration element; a declaration with no specs adds nothing.
        PsiElement singleSpec = ContainerUtil.getFirstItem(declarationInfo.specs);
        if (singleSpec != null) {
          mergedSpecs.add(GoCommentsHolder.create(singleSpec, declarationInfo.originalElement));
        }
      }
    }

    // The first declaration supplies the keyword and the top-level flag for the result, and
    // requireNonNull fails if the collection is empty.
    DeclarationInfo firstDeclaration = Objects.requireNonNull(ContainerUtil.getFirstItem(declarationInfos));
    DeclarationInfo lastDeclaration = Objects.requireNonNull(ContainerUtil.getLastItem(declarationInfos));
    // Only the comments gathered from parenthesized declarations are placed above the new
    // declaration; any comments in the holder that createDeclaration returns are dropped by
    // getElement.
    GoCommentsHolder<PsiElement> newDeclaration =
      GoCommentsHolder.withUpperComments(upperComments, createDeclaration(project, mergedSpecs, firstDeclaration).getElement());

    // Everything from the first declaration through the last is replaced, including whatever lies
    // between them.
    replace(editor, firstDeclaration.originalElement, lastDeclaration.originalElement, newDeclaration);
  }

  private static void replace(@NotNull Editor editor,
                              @NotNull PsiElement firstChild,
                              @NotNull PsiElement lastChild,
                              @NotNull GoCommentsHolder<PsiElement> newChild) {
    withVerticalScrollingSaved(editor, () -> {
      // The range grows to cover the comments above the first element and after the last, so those
      // comments are removed along with the declarations.
      PsiElement first = ContainerUtil.getFirstItem(getUpperComments(firstChild), firstChild);
      PsiElement last = ObjectUtils.notNull(ContainerUtil.getLastItem(getAfterComments(lastChild)), lastChild);
      // The new element is inserted before the range starts, which keeps first as a valid anchor;
      // deleteChildRange then needs first and last to share one parent.
      List<PsiElement> added = newChild.addBefore(first);
      first.getParent().deleteChildRange(first, last);

      // Reformatting and moving the caret only happen when something was inserted; the caret goes
      // to the start of the first added element.
      if (!added.isEmpty()) {
        reformat(added.get(0).getContainingFile(), added);
        editor.getCaretModel().moveToOffset(added.get(0).getTextOffset());
      }
    });
  }

  /**
   * Specs before indexOfTheFirstSpecToCheck are skipped; the dialog appears only when a const
   * declaration has an iota initializer from that index onward.
   */
  static boolean cancelSplitDueToIotaInitializers(@NotNull DeclarationInfo declarationInfo,
                                                  int indexOfTheFirstSpecToCheck,
                                                  @NotNull Project project) {
    return constDeclarationHasSpecWithIotaInitializers(declarationInfo, indexOfTheFirstSpecToCheck) && userCancelsSplit(project);
  }

  private static boolean constDeclarationHasSpecWithIotaInitializers(@NotNull DeclarationInfo declarationInfo,
                                                                     int indexOfTheFirstSpecToCheck) {
    // Var and type declarations always pass the check without asking the user.
    return declarationInfo.type == GoTypes.CONST &&
           haveIotaInitializers(declarationInfo.specs, indexOfTheFirstSpecToCheck);
  }

  private static boolean haveIotaInitializers(@NotNull List<? extends PsiElement> constSpecElements, int checkFromIndex) {
    // The sublist drops the first checkFromIndex specs; with index 2 and specs A, B, C, D, only C
    // and D are examined.
    List<? extends PsiElement> targetElements = ContainerUtil.subList(constSpecElements, checkFromIndex);
    List<GoConstSpec> constSpecs = asConstSpecs(targetElements);
    return ContainerUtil.or(constSpecs, constSpec -> containsIotaInitializers(constSpec.getExpressionList()));
  }

  @NotNull
  private static List<GoConstSpec> asConstSpecs(@NotNull List<? extends PsiElement> constSpecElements) {
    List<GoConstSpec> constSpecs = ContainerUtil.mapNotNull(constSpecElements, element -> ObjectUtils.tryCast(element, GoConstSpec.class));
    // A size mismatch means some element was not a GoConstSpec, which is rejected rather than
    // silently ignored.
    if (constSpecs.size() != constSpecElements.size()) throw new IllegalArgumentException("Expecting PSI elements that hold GoConstSpec");
    return constSpecs;
  }

  static boolean containsIotaInitializers(@NotNull List<GoExpression> initializers) {
    // A fresh traverser is created for each initializer and rooted at that expression.
    return ContainerUtil.or(initializers, expression -> hasIota(expression, goTraverser()));
  }

  private static boolean hasIota(@NotNull GoExpression expression,
                                 @NotNull SyntaxTraverser<PsiElement> syntaxTraverser) {
    // The whole expression subtree is searched, so an iota nested as deep as "1 << (iota * 10)" is
    // still found.
    PsiElement iota = syntaxTraverser.withRoot(expression).traverse().find(element ->
                                                                             element instanceof GoReferenceExpression &&
                                                                             GoPsiImplUtil.isIota(element));
    return iota != null;
  }

  static boolean userCancelsSplit(@NotNull Project project) {
    return userCancelsAction(project,
                             GoBundle.message("go.refactoring.split.declarations.action.text"),
                             GoBundle.message("go.refactoring.split.declarations.with.iota.warning"));
  }

  static boolean userCancelsMerge(@NotNull Project project) {
    return userCancelsAction(project,
                             GoBundle.message("go.refactoring.merge.declarations.action.text"),
                             GoBundle.message("go.refactoring.merge.declarations.with.iota.warning"));
  }

  private static boolean userCancelsAction(@NotNull Project project,
                                           @Nls @NotNull String actionName,
                                           @Nls @NotNull String question) {
    // In unit tests no dialog can be answered, so the action is refused with an exception named
    // after the action instead.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      throw new RefactoringErrorHintException(actionName);
    }

    // Only an explicit Continue (Messages.YES) lets the action go on; Cancel or closing the dialog
    // counts as cancelling.
    return showYesNoDialog(project, question, actionName,
                           RefactoringBundle.message("continue.button"), RefactoringBundle.message("cancel.button"),
                           Messages.getWarningIcon()) != Messages.YES;
  }

  @NotNull
  static List<GoCommentsHolder<PsiElement>> split(@NotNull DeclarationInfo declarationInfo, @NotNull IntPredicate isSplitPoint) {
    // With four specs and isSplitPoint true only at index 1, the groups are [0, 1] and [2, 3],
    // giving two declarations.
    List<GoCommentsHolder<PsiElement>> newDeclarations = new SmartList<>();
    List<GoCommentsHolder<PsiElement>> currentGroup = new SmartList<>();
    Project project = declarationInfo.originalElement.getProject();

    for (int i = 0; i < declarationInfo.specs.size(); i++) {
      currentGroup.add(GoCommentsHolder.create(declarationInfo.specs.get(i)));

      if (isSplitPoint.test(i)) {
        newDeclarations.add(createDeclaration(project, currentGroup, declarationInfo));
        // The finished declaration was already built from spec text and spec comments, so the
        // group list can be cleared and reused.
        currentGroup.clear();
      }
    }

    // Specs after the last split point form the final declaration; if the last index was itself a
    // split point, nothing is left and no extra declaration is made.
    if (!currentGroup.isEmpty()) newDeclarations.add(createDeclaration(project, currentGroup, declarationInfo));
    return newDeclarations;
  }

  /**
   * The caret moves to the first element of the group at elementIndexToMoveCaretTo; an index out
   * of range leaves the caret where it is.
   */
  static void replace(@NotNull Editor editor,
                      @NotNull PsiElement oldElement,
                      @NotNull List<GoCommentsHolder<PsiElement>> newElements,
                      int elementIndexToMoveCaretTo) {
    withVerticalScrollingSaved(editor, () -> {
      PsiFile file = oldElement.getContainingFile();
      List<List<PsiElement>> addedGroups = replace(oldElement, newElements);
      // All inserted groups are reformatted in one call once every insertion is done.
      reformat(file, concat(addedGroups));
      PsiElement caretTarget = getFirstItem(getOrElse(addedGroups, elementIndexToMoveCaretTo, null));

      if (caretTarget != null) editor.getCaretModel().moveToOffset(caretTarget.getTextOffset());
    });
  }

  @NotNull
  private static List<List<PsiElement>> replace(@NotNull PsiElement oldElement,
                                                @NotNull List<GoCommentsHolder<PsiElement>> newElements) {
    Project project = oldElement.getProject();
    PsiElement parent = oldElement.getParent();
    List<List<PsiElement>> added = new SmartList<>();

    for (int i = 0; i < newElements.size(); i++) {
      // The old element stays in the tree as the insertion anchor until every new element is in
      // place, and only then is it deleted.
      added.add(newElements.get(i).addBefore(oldElement));
      // A newline goes between consecutive new elements but not after the last one, so three
      // elements get two separators.
      if (i != newElements.size() - 1) parent.addBefore(GoElementFactory.createNewLine(project), oldElement);
    }

    oldElement.delete();
    return added;
  }

  @NotNull
  private static DeclarationInfo declarationInfo(@NotNull PsiElement declaration) {
    // Statement-wrapped declarations are local; anything else is treated as top level.
    boolean isTopLevel = !(declaration instanceof GoStatement);
    // If a statement holds no declaration, every tryCast below fails and an
    // IllegalArgumentException is thrown.
    PsiElement unwrapped = isTopLevel ? declaration : PsiTreeUtil.findChildOfType(declaration, GoTopLevelDeclaration.class);

    GoConstDeclaration constDeclaration = tryCast(unwrapped, GoConstDeclaration.class);
    if (constDeclaration != null) {
      // The presence of a left parenthesis decides wrappedInParens; the specs list is taken
      // straight from the PSI.
      return new DeclarationInfo(declaration, CONST, constDeclaration.getLparen() != null, constDeclaration.getConstSpecList(), isTopLevel);
    }
    GoVarDeclaration varDeclaration = tryCast(unwrapped, GoVarDeclaration.class);
    if (varDeclaration != null) {
      return new DeclarationInfo(declaration, VAR, varDeclaration.getLparen() != null, varDeclaration.getVarSpecList(), isTopLevel);
    }

    GoTypeDeclaration typeDeclaration = tryCast(unwrapped, GoTypeDeclaration.class);
    if (typeDeclaration != null) {
      return new DeclarationInfo(declaration, GoTypes.TYPE_, typeDeclaration.getLparen() != null, typeDeclaration.getTypeSpecList(), isTopLevel);
    }

    throw new IllegalArgumentException(String.format("Declaration expected, found: %s (%s)", declaration.getText(), declaration.getClass().getName()));
  }

  @Nullable
  static VarOrConstSpecInfo findVarOrConst(@Nullable PsiElement context) {
    // The search is non-strict, so the context itself may be the spec; it stops at an enclosing
    // statement or function literal, and a null context gives null.
    PsiElement parent = PsiTreeUtil.getNonStrictParentOfType(context, GoVarOrConstSpec.class, GoStatement.class, GoFunctionLit.class);
    GoVarOrConstSpec spec = tryCast(parent, GoVarOrConstSpec.class);
    if (spec == null) return null;

    // A short var declaration counts only when its parent is a statement, which then becomes the
    // unit to replace; otherwise the result is null.
    if (spec instanceof GoShortVarDeclaration) {
      PsiElement grand = spec.getParent();
      return grand instanceof GoStatement ?
             new VarOrConstSpecInfo(grand, VarOrConstSpecInfo.Type.SHORT_VAR, spec) :
             null;
    }

    GoVarOrConstDeclaration declaration = tryCast(spec.getParent(), GoVarOrConstDeclaration.class);
    if (declaration == null) return null;

    VarOrConstSpecInfo.Type type = spec instanceof GoVarSpec ? VarOrConstSpecInfo.Type.VAR : VarOrConstSpecInfo.Type.CONST;

    // Inside parentheses the spec itself is the unit, which makes isFromParenthesizedDeclaration
    // true.
    if (declaration.getLparen() != null) return new VarOrConstSpecInfo(spec, type, spec);
    PsiElement grandGrand = declaration.getParent();
    // Without parentheses the unit is the enclosing statement for a local declaration, or the
    // declaration itself at top level.
    return new VarOrConstSpecInfo(grandGrand instanceof GoStatement ? grandGrand : declaration, type, spec);
  }

  @Nullable
  static VarOrConstSpecInfo findVarOrConstWithSimilarInfo(@NotNull PsiElement topLevelElement, @NotNull VarOrConstSpecInfo specInfo) {
    if (specInfo.type == VarOrConstSpecInfo.Type.SHORT_VAR) {
      GoSimpleStatement statement = tryCast(topLevelElement, GoSimpleStatement.class);
      GoShortVarDeclaration declaration = statement != null ? statement.getShortVarDeclaration() : null;
      return declaration != null ? new VarOrConstSpecInfo(statement, VarOrConstSpecInfo.Type.SHORT_VAR, declaration) : null;
    }

    if (specInfo.isFromParenthesizedDeclaration() && topLevelElement instanceof GoVarOrConstSpec) {
      return new VarOrConstSpecInfo(topLevelElement, specInfo.type, (GoVarOrConstSpec)topLevelElement);
    }

    if (specInfo.isFromLocalDeclaration() && topLevelElement instanceof GoStatement ||
        specInfo.isFromTopLevelDeclaration() && topLevelElement instanceof GoTopLevelDeclaration) {
      GoVarOrConstSpec spec = PsiTreeUtil.findChildOfType(topLevelElement, GoVarOrConstSpec.class);
      GoVarOrConstDeclaration declaration = spec != null ? tryCast(spec.getParent(), GoVarOrConstDeclaration.class) : null;
      // Only a declaration without parentheses and with exactly one spec matches; a grouped
      // declaration is rejected.
      if (declaration == null || declaration.getLparen() != null || declaration.getSpecList().size() > 1) return null;
      // The found spec must be of the same concrete class as the original, so a var spec never
      // matches a const spec.
      return specInfo.spec.getClass().isInstance(spec) ? new VarOrConstSpecInfo(topLevelElement, specInfo.type, spec) : null;
    }

    return null;
  }

  @NotNull
  static PsiElement createDeclaration(@NotNull Project project,
                                      @NotNull List<? extends GoVarOrConstDefinition> definitions,
                                      @NotNull List<GoExpression> initializers,
                                      @NotNull VarOrConstSpecInfo specInfo) {
    // Definitions and initializers are each joined with ", ", so definitions a, b and initializers
    // 1, 2 give "a, b" and "1, 2".
    String leftSide = StringUtil.join(definitions, definition -> definition.getText(), ", ");
    String rightSide = StringUtil.join(initializers, initializer -> initializer.getText(), ", ");

    if (specInfo.type == VarOrConstSpecInfo.Type.SHORT_VAR) {
      return GoElementFactory.createShortVarDeclarationStatement(project, leftSide, rightSide);
    }
    else {
      String keyword = specInfo.type == VarOrConstSpecInfo.Type.VAR ? "var" : "const";
      GoType declarationType = specInfo.spec.getType();
      String declarationTypeText = declarationType != null ? declarationType.getText() : "";
      // For var with type int this gives "var a, b int = 1, 2"; with no type the type slot is
      // empty text, and with no initializers the "=" part is left out.
      String declarationText = rightSide.isEmpty()
                               ? String.format("%s %s %s", keyword, leftSide, declarationTypeText)
                               : String.format("%s %s %s = %s", keyword, leftSide, declarationTypeText, rightSide);

      GoStatement statement = GoElementFactory.createStatement(project, declarationText);
      // The parsed statement is unwrapped to match the kind of the original unit: a spec inside
      // parentheses, a top-level declaration, or a whole local statement.
      if (specInfo.isFromParenthesizedDeclaration()) {
        return Objects.requireNonNull(PsiTreeUtil.findChildOfType(statement, GoVarOrConstSpec.class));
      }
      else if (specInfo.isFromTopLevelDeclaration()) {
        return Objects.requireNonNull(PsiTreeUtil.findChildOfType(statement, GoTopLevelDeclaration.class));
      }
      return statement;
    }
  }

  /**
   * Describes one var, const or short-var spec together with the element that a rewrite replaces;
   * the three kind queries depend only on that element's class.
   */
  static final class VarOrConstSpecInfo {
    final PsiElement topLevelElement;
    final Type type;
    final GoVarOrConstSpec<?> spec;

    enum Type { VAR, CONST, SHORT_VAR }

    private VarOrConstSpecInfo(@NotNull PsiElement topLevelElement,
                               @NotNull Type type,
                               @NotNull GoVarOrConstSpec<?> spec) {
      this.topLevelElement = topLevelElement;
      this.type = type;
      this.spec = spec;
    }

    @NotNull
    List<? extends GoVarOrConstDefinition> getDefinitionList() {
      // Definitions are read from the concrete spec class; any other subclass is rejected.
      if (spec instanceof GoVarSpec) return ((GoVarSpec)spec).getDefinitionList();
      if (spec instanceof GoConstSpec) return ((GoConstSpec)spec).getDefinitionList();

      throw new IllegalArgumentException("Unexpected subclass of GoVarOrConstSpec");
    }

    boolean isFromParenthesizedDeclaration() {
      return topLevelElement instanceof GoVarOrConstSpec;
    }

    boolean isFromTopLevelDeclaration() {
      return topLevelElement instanceof GoTopLevelDeclaration;
    }

    boolean isFromLocalDeclaration() {
      return topLevelElement instanceof GoStatement;
    }
  }

  /**
   * Immutable snapshot of one declaration: originalElement is the statement or top-level
   * declaration that gets replaced, type is its keyword token, and specs is the list read from the
   * PSI.
   */
  static final class DeclarationInfo {
    final PsiElement originalElement;
    final IElementType type;
    final boolean wrappedInParens;
    final List<? extends PsiElement> specs;
    final boolean isTopLevel;

    private DeclarationInfo(@NotNull PsiElement originalElement,
                            @NotNull IElementType type,
                            boolean wrappedInParens,
                            @NotNull List<? extends PsiElement> specs,
                            boolean isTopLevel) {
      this.originalElement = originalElement;
      this.type = type;
      this.wrappedInParens = wrappedInParens;
      this.specs = specs;
      this.isTopLevel = isTopLevel;
    }
  }
}
