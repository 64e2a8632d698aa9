/*
 * Adds a new argument to a formatting call together with a matching placeholder inserted at the
 * caret inside the call's format string literal. isAvailable and invoke run the same checks: a Go
 * file, an editor, the caret within the literal's value, a formatting function that is not a scan
 * function, and the literal being that call's format string. invoke then rejects cases it cannot
 * map, each with an error hint. It finds the argument to insert after, asks for the expression in
 * a popup (in unit test mode it uses a fragment instead), and addFmtStringArgument performs the
 * edits in one write command. The placeholder verb is chosen from the type of the entered
 * expression.
 */
package com.selradex.intentions.fmtstring;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDecodedStringLiteralRangeConverter;
import com.selradex.inspections.fmtstring.GoFmtStringUtil;
import com.selradex.inspections.fmtstring.parser.GoFmtStringParser;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringBadPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringText;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.Value;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAddFmtStringArgumentIntention extends GoBaseIntentionAction {
  /**
   * In unit test mode, invoke uses the fragment stored under this key through TestModeFlags
   * instead of showing the popup. When the key is unset, it falls back to the freshly created
   * empty fragment.
   */
  static final Key<GoCodeFragment> TEST_CODE_FRAGMENT = Key.create("GoAddFmtStringArgumentIntention.TEST_CODE_FRAGMENT");

  private static final Logger LOG = Logger.getInstance(GoAddFmtStringArgumentIntention.class);

  /**
   * The final identity check means a string literal passed as a later argument, rather than as the
   * format string, does not offer the intention.
   */
  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) {
      return false;
    }
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null || editor == null) {
      return false;
    }

    GoStringLiteral literal = PsiTreeUtil.getParentOfType(element, GoStringLiteral.class);
    if (literal == null || !containsOffset(literal, editor.getCaretModel().getOffset())) {
      return false;
    }
    
    GoFmtStringUtil.FmtFunctionInfo fmtFunctionInfo = GoFmtStringUtil.findFormattingFunction(literal);
    if (fmtFunctionInfo == null || fmtFunctionInfo.isScanFunction()) {
      return false;
    }
    GoFmtStringUtil.FmtCallArguments fmtCallArguments = fmtFunctionInfo.getFmtStringAndRestArguments();
    return fmtCallArguments != null && fmtCallArguments.getFmtString() == literal;
  }

  @Override
  protected boolean isAvailableInCodeFragment() {
    return false;
  }

  /**
   * The preview is empty because the inserted argument is only known once the popup has been
   * filled in.
   */
  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null || editor == null) {
      return;
    }

    GoStringLiteral literal = PsiTreeUtil.getParentOfType(element, GoStringLiteral.class);
    if (literal == null || !containsOffset(literal, editor.getCaretModel().getOffset())) {
      return;
    }

    GoFmtStringUtil.FmtFunctionInfo fmtFunctionInfo = GoFmtStringUtil.findFormattingFunction(literal);
    if (fmtFunctionInfo == null || fmtFunctionInfo.isScanFunction()) {
      return;
    }

    GoFmtStringUtil.FmtCallArguments fmtCallArguments = fmtFunctionInfo.getFmtStringAndRestArguments();
    if (fmtCallArguments == null || fmtCallArguments.getFmtString() != literal) {
      return;
    }

    // A call whose argument list is variadic gets a hint and no edit, since no argument can be
    // placed among the spread operands.
    if (fmtFunctionInfo.getCallExpression().getArgumentList().isVariadic()) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.variadic.arg.error.message"));
      return;
    }

    List<GoFmtStringToken> tokens = GoFmtStringUtil.parse(literal);
    // Any malformed placeholder anywhere in the string blocks the edit, because the placeholders
    // could not be counted reliably.
    if (ContainerUtil.or(tokens, token -> token instanceof GoFmtStringBadPlaceholder)) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.syntax.error.message"));
      return;
    }

    // Escaped percent tokens are accepted only when their text is exactly "%%". A percent escape
    // carrying extra characters between its two signs is refused.
    if (ContainerUtil.or(tokens, token -> token instanceof GoFmtStringEscapedPercent && !"%%".equals(token.getText()))) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.percent.with.args.error.message"));
      return;
    }

    // Explicit argument indices such as %[2]d break the sequential mapping from placeholders to
    // arguments, so they are refused.
    if (GoFmtStringUtil.hasExplicitIndices(GoFmtStringUtil.filterPlaceholders(tokens))) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.explicit.indices.error.message"));
      return;
    }

    // The caret offset is relative to the raw literal text, including the opening quote. For
    // example, a literal starting at 10 with the caret at 13 gives 3.
    int caretOffsetInRawLiteral = editor.getCaretModel().getOffset() - literal.getTextOffset();
    if (caretOffsetInRawLiteral < 0) return;
    int newPlaceholderIndex = getNewPlaceholderIndex(literal, tokens, caretOffsetInRawLiteral);
    if (newPlaceholderIndex < 0) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.bad.position.error.message"));
      return;
    }

    // A null anchor means the call has fewer arguments than the operands the placeholders before
    // the caret consume.
    PsiElement anchor = findElementBeforeNewArgument(fmtCallArguments.getRestArguments(), literal,
                                                     caretOffsetInRawLiteral, newPlaceholderIndex);
    if (anchor == null) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.too.few.arguments.error.message"));
      return;
    }

    // The fragment starts empty and uses element as its context, so the expression typed into the
    // popup resolves in the scope of the call.
    GoCodeFragment codeFragment = GoCodeFragment.createExpression(element.getProject(), "", true, element, true);

    if (ApplicationManager.getApplication().isUnitTestMode()) {
      GoCodeFragment testCodeFragment = ObjectUtils.notNull(TestModeFlags.get(TEST_CODE_FRAGMENT), codeFragment);
      addFmtStringArgument(project, editor, testCodeFragment, file,
                           fmtFunctionInfo.getCallExpression(), literal, caretOffsetInRawLiteral, anchor);
      return;
    }
    GoAddFmtStringArgumentPopup.show(editor, project, codeFragment, () -> {
      addFmtStringArgument(project, editor, codeFragment, file,
                           fmtFunctionInfo.getCallExpression(), literal, caretOffsetInRawLiteral, anchor);
    });
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull @Nls String getFamilyName() {
    return GoBundle.message("go.intention.add.fmt.string.argument.name");
  }

  /**
   * The value range excludes the quotes, and the shift makes it absolute in the file. For a
   * literal "ab" at offset 10, the value range 1..3 becomes 11..13. Both ends are inclusive, so a
   * caret just before the closing quote (13) still counts.
   */
  private static boolean containsOffset(@NotNull GoStringLiteral element, int offset) {
    return ElementManipulators.getValueTextRange(element).shiftRight(element.getTextOffset()).containsOffset(offset);
  }

  /**
   * Converts each token's range in the decoded string into a range in the raw literal. It returns
   * -1 if a conversion fails, or if the caret lies strictly inside a token that is not plain text.
   * Otherwise it returns how many placeholders end at or before the caret. For example, with
   * placeholder ranges ending at 5 and 10 and the caret at 6, lastIndexOf finds 0, so the result
   * is 1. With no placeholder before the caret, lastIndexOf gives -1 and the result is 0.
   */
  private static int getNewPlaceholderIndex(@NotNull GoStringLiteral literal, @NotNull List<GoFmtStringToken> tokens, int offsetInLiteral) {
    GoDecodedStringLiteralRangeConverter converter = new GoDecodedStringLiteralRangeConverter(literal);
    List<TextRange> placeholdersRanges = new SmartList<>();
    for (GoFmtStringToken token : tokens) {
      TextRange range = converter.computeRange(token.getStart(), token.getEnd());
      if (range == null) {
        LOG.error("failed to compute non text token range");
        return -1;
      }
      if (!(token instanceof GoFmtStringText) && range.getStartOffset() < offsetInLiteral && offsetInLiteral < range.getEndOffset()) {
        return -1;
      }
      if (token instanceof GoFmtStringPlaceholder) {
        placeholdersRanges.add(range);
      }
    }
    return ContainerUtil.lastIndexOf(placeholdersRanges, range -> range.getEndOffset() <= offsetInLiteral) + 1;
  }

  /**
   * Builds a copy of the literal with a dummy "%v" at the caret and decodes its value. It then
   * takes the operand index of that placeholder's verb, which can differ from the placeholder's
   * position. Index 0 anchors the new argument right after the format string. Index n anchors it
   * after the rest argument at index n-1, or gives null when that argument does not exist.
   */
  @Nullable
  private static PsiElement findElementBeforeNewArgument(@NotNull List<GoExpression> argsAfterFmtString,
                                                         @NotNull GoStringLiteral literal,
                                                         int caretOffsetInRawLiteral,
                                                         int newPlaceholderIndex) {
    GoStringLiteral literalWithDummyPlaceholder = insertPlaceholder(literal, "%v", caretOffsetInRawLiteral);
    Value<?> value = literalWithDummyPlaceholder.getValue();
    String fmtStringWithDummyPlaceholder = value != null ? value.getString() : null;
    if (fmtStringWithDummyPlaceholder == null) {
      throw new IllegalStateException("failed to get updated fmt string value");
    }
    int newPlaceholderArgumentIndex = getArgumentIndexForPlaceholderVerb(fmtStringWithDummyPlaceholder, newPlaceholderIndex);
    return newPlaceholderArgumentIndex == 0
           ? literal
           : ContainerUtil.getOrElse(argsAfterFmtString, newPlaceholderArgumentIndex - 1, null);
  }

  /**
   * Returns a new literal element and leaves the given one untouched. The offset must fall before
   * the last raw character, normally the closing quote. For example, "ab" with offset 3 and "%v"
   * becomes "ab%v".
   */
  @NotNull
  private static GoStringLiteral insertPlaceholder(@NotNull GoStringLiteral literal,
                                                   @NonNls @NotNull String placeholderText,
                                                   int caretOffsetInRawLiteral) {
    String rawLiteralText = literal.getText();
    if (rawLiteralText.length() <= caretOffsetInRawLiteral) {
      throw new IllegalArgumentException("caret offset in raw literal is incorrect");
    }
    String rawLiteralTextPlaceholder = new StringBuilder(rawLiteralText).insert(caretOffsetInRawLiteral, placeholderText).toString();
    return GoElementFactory.createStringLiteral(literal.getProject(), rawLiteralTextPlaceholder);
  }

  /**
   * Reparses the plain decoded string rather than the literal. An index past the last placeholder
   * throws, since the dummy placeholder inserted by the caller must be present.
   */
  private static int getArgumentIndexForPlaceholderVerb(@NotNull String fmtString, int placeholderIndex) {
    List<GoFmtStringToken> tokens = GoFmtStringParser.parse(fmtString);
    List<GoFmtStringPlaceholder> placeholders = GoFmtStringUtil.filterPlaceholders(tokens);
    if (placeholderIndex >= placeholders.size()) {
      throw new IllegalArgumentException("Placeholder index is incorrect. Fmt string: " + fmtString + ", index: " + placeholderIndex);
    }
    return GoFmtStringUtil.operandsIndices(placeholders).get(placeholderIndex).getVerbIndex();
  }

  /**
   * Runs later than the checks, from the popup callback, so every element it captured is first
   * checked for validity. The comma is added after the anchor, and the expression is then added
   * after that comma. The caret target is computed before literal.replace, because the old literal
   * is no longer usable afterwards. Insertions after the literal do not move its offset. For
   * example, a literal at 10 with caret 3 and "%d" puts the caret at 15. Imports collected by the
   * fragment are added to the file last.
   */
  private void addFmtStringArgument(@NotNull Project project,
                                    @NotNull Editor editor,
                                    @NotNull GoCodeFragment codeFragment,
                                    @NotNull GoFile file,
                                    @NotNull GoCallExpr callExpression,
                                    @NotNull GoStringLiteral literal,
                                    int caretOffsetInRawLiteral,
                                    @NotNull PsiElement elementBeforeNewArgument) {
    if (!file.isValid() || !callExpression.isValid() || !literal.isValid() || !elementBeforeNewArgument.isValid()) {
      return;
    }

    WriteCommandAction.runWriteCommandAction(
      project, getText(), null, () -> {
        GoExpression expression = codeFragment.getExpression();
        // An empty popup input produces no expression, and nothing is changed.
        if (expression == null) return;
        PsiElement comma = callExpression.getArgumentList()
          .addAfter(GoElementFactory.createComma(project), elementBeforeNewArgument);
        callExpression.getArgumentList().addAfter(expression, comma);
        GoFormatterUtil.reformat(callExpression.getArgumentList());

        String newPlaceholderText = getPlaceholderText(expression.getGoType(null), expression);
        int finalCaretPosition = literal.getTextOffset() + caretOffsetInRawLiteral + newPlaceholderText.length();
        GoStringLiteral newLiteral = insertPlaceholder(literal, newPlaceholderText, caretOffsetInRawLiteral);
        literal.replace(newLiteral);
        editor.getCaretModel().moveToOffset(finalCaretPosition);

        for (GoImportSpec importSpec : codeFragment.getImports()) {
          file.addImport(importSpec.getPath(), importSpec.getAlias());
        }
      }, file);
  }

  /**
   * Builtin types and untyped constants get a specific verb: %s for strings, %d for integers, %t
   * for booleans and %g for floats. Any other builtin type falls back to %v. Pointer and channel
   * types that are not builtin get %p. A null type, and every other type, gets %v.
   */
  @NotNull
  @NonNls
  private static String getPlaceholderText(@Nullable GoType type, @Nullable PsiElement context) {
    if (type == null) return "%v";
    if (type instanceof GoLightType.LightUntypedType || GoPsiImplUtil.builtin(type.resolve(context))) {
      if (GoTypeUtil.isString(type, context)) return "%s";
      if (GoTypeUtil.isIntegerType(type, context)) return "%d";
      if (GoTypeUtil.isBoolean(type, context)) return "%t";
      if (GoTypeUtil.isFloatType(type, context)) return "%g";
    }
    else if (type instanceof GoPointerType || type instanceof GoChannelType) return "%p";
    return "%v";
  }

  /**
   * Shows each refusal in invoke as an editor hint under the common error title, using the given
   * message.
   */
  private static void showErrorHint(@NotNull Project project,
                                    @NotNull Editor editor,
                                    @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String message) {
    CommonRefactoringUtil.showErrorHint(project, editor, message, GoBundle.message("go.intention.fmt.string.title.error.message"), null);
  }
}
