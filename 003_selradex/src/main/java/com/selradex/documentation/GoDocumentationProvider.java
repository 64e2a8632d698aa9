package com.selradex.documentation;

import com.selradex.GoCommentsConverter;
import com.selradex.GoLanguage;
import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.comments.GoCommentReferenceResolveContext;
import com.selradex.comments.GoCommentReferenceResolver;
import com.selradex.comments.GoDocLinkToken;
import com.selradex.comments.GoLinkDefinition;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.formatter.GoLineCommentBlock;
import com.selradex.highlighting.GoSyntaxHighlighter;
import com.selradex.highlighting.GoSyntaxHighlightingColors;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeAssertionExpr;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.presentation.GoPsiPresentationBuilder;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.util.GoUtil;
import com.selradex.util.Value;
import com.selradex.vendor.GoVendoringUtil;
import com.intellij.codeInsight.actions.OptimizeImportsProcessor;
import com.intellij.codeInsight.documentation.DocumentationManager;
import com.intellij.ide.scratch.ScratchFileService;
import com.intellij.ide.scratch.ScratchRootType;
import com.intellij.lang.documentation.AbstractDocumentationProvider;
import com.intellij.lang.documentation.DocumentationMarkup;
import com.intellij.lang.documentation.ExternalDocumentationHandler;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.colors.EditorColorsUtil;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.editor.richcopy.HtmlSyntaxInfoUtil;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.CoroutinesKt;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.testIntegration.TestFinder;
import com.intellij.ui.ColorUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.XmlStringUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

public class GoDocumentationProvider extends AbstractDocumentationProvider implements ExternalDocumentationHandler {
  private static final Logger LOG = Logger.getInstance(GoDocumentationProvider.class);
  /**
   * appendExample writes links of the form prefix plus display name, and handleExternalLink
   * recognises them by this prefix. findExample compares the rest of the link, for example
   * "Example (foo)", with the name getExampleName produces.
   */
  private static final String EXAMPLE_URL_PREFIX = "goExample://";

  /**
   * Shared by getCommentText for text and HTML conversion, and by appendExample as the fallback
   * code renderer when highlighting yields nothing.
   */
  private static final GoCommentsConverter COMMENTS_CONVERTER = new GoCommentsConverter();

  /**
   * Keyed by the keyword element type's index. computeIfAbsent stores nothing when the loader
   * returns null, so a keyword with no description resource is looked up again on every request.
   */
  private static final Map<Short, GoKeywordDescription> GO_KEYWORD_TO_DESCRIPTION = new ConcurrentHashMap<>();

  /**
   * retrieveKeywordDescription appends the keyword element type's string form and ".xml" to this
   * folder to name the resource.
   */
  private static final String KEYWORD_DESCRIPTIONS_FOLDER = "/keywordDescriptions/";

  /**
   * Holds HTML fragments that are inserted raw into the content. Only GoTypeSwitchExample.html is
   * read, from the type switch branch of generateDoc.
   */
  private static final String ADDITIONAL_DOCUMENTATION_FOLDER = "/languageConstructsAdditionalDocumentation/";

  /**
   * Passes no link provider, so identifiers in the comments are never turned into links.
   */
  public static @NotNull String getCommentText(@NotNull List<PsiComment> comments, boolean withHtml) {
    return getCommentText(comments, withHtml, null);
  }

  public static @NotNull String getCommentText(@NotNull List<PsiComment> comments,
                                               boolean withHtml,
                                               @Nullable GoCommentsConverter.GoCommentLinkProvider linkProvider) {
    // The link provider only matters on the HTML path; plain text conversion ignores it.
    return withHtml ? COMMENTS_CONVERTER.toHtml(comments, linkProvider) : COMMENTS_CONVERTER.toText(comments);
  }

  /**
   * Uses the lenient lookup, which falls back to the enclosing spec or declaration, and inserts no
   * separator between upper and trailing comments.
   */
  public static @NotNull List<PsiComment> getCommentsForElement(@Nullable PsiElement element) {
    return getCommentsForElementInner(element, false);
  }

  @Override
  public boolean handleExternalLink(PsiManager psiManager,
                                    String link,
                                    PsiElement context) {
    if (link.startsWith(EXAMPLE_URL_PREFIX)) {
      // A null result means the example was not found, had no code, or no scratch file could be
      // created; in that case nothing opens.
      VirtualFile example = getExampleFile(link, context);
      if (example == null) return false;
      FileEditorManager.getInstance(context.getProject()).openFile(example, true);
      // Once the example is open in an editor, the documentation hint popup, if one is showing, is
      // cancelled.
      JBPopup hint = DocumentationManager.getInstance(context.getProject()).getDocInfoHint();
      if (hint != null) hint.cancel();
      return true;
    }
    return false;
  }

  @Override
  public @Nullable PsiElement getCustomDocumentationElement(@NotNull Editor editor,
                                                            @NotNull PsiFile file,
                                                            @Nullable PsiElement contextElement,
                                                            int targetOffset) {
    // Order matters: the type switch test runs before the keyword test. In x.(type) the caret
    // token is the keyword type, and without this ordering it would get plain keyword docs instead
    // of the type switch explanation.
    if (contextElement == null) return null;
    PsiElement contextElementParent = contextElement.getParent();
    PsiElement contextElementGrandparent = contextElementParent != null
      ? contextElementParent.getParent()
      : null;
    if (contextElementParent instanceof GoTypeAssertionExpr && contextElementGrandparent instanceof GoTypeSwitchGuard) {
      return contextElementGrandparent;
    }
    if (isKeyword(contextElement)) {
      return contextElement;
    }
    // Any direct child token of a channel type, such as the arrow in <-chan, is redirected to the
    // chan keyword, so all of them show the channel documentation.
    if (contextElementParent instanceof GoChannelType) {
      return ((GoChannelType)contextElementParent).getChan();
    }
    // Arrows inside channel types were already handled above. Here an arrow counts only in a send
    // statement or a unary receive expression, the two parents generateDoc has labels for.
    if (isChannelOperation(contextElement) && (contextElementParent instanceof GoSendStatement || contextElementParent instanceof GoUnaryExpr)) {
      return contextElement;
    }
    // Handles a caret on the parentheses of an empty call such as foo(). The call's expression is
    // resolved to its declaration; a callee that is not a plain reference expression yields null.
    GoArgumentList argList = ObjectUtils.tryCast(contextElementParent, GoArgumentList.class);
    if (argList != null && argList.getExpressionList().isEmpty()) {
      GoCallExpr call = ObjectUtils.tryCast(argList.getParent(), GoCallExpr.class);
      GoReferenceExpression expression = call != null ? ObjectUtils.tryCast(call.getExpression(), GoReferenceExpression.class) : null;
      return expression != null ? expression.resolve() : null;
    }
    // Fallback: if the caret is on or right after a comment, show docs for the declaration that
    // the comment belongs to.
    return findCommentedElement(file, contextElement, targetOffset);
  }

  private static boolean isKeyword(@NotNull PsiElement element) {
    return GoParserDefinition.Lazy.KEYWORDS.contains(PsiUtilCore.getElementType(element));
  }

  private static boolean isChannelOperation(@NotNull PsiElement element) {
    return PsiUtilCore.getElementType(element) == GoTypes.ARROW;
  }

  /**
   * A caret just past the end of a line comment lands on the following whitespace. Stepping back
   * to the comment when its end equals the offset lets that position still count as being on the
   * comment.
   */
  private static @Nullable PsiElement findCommentedElement(@NotNull PsiFile file, @NotNull PsiElement contextElement, int targetOffset) {
    PsiElement result = null;
    if (contextElement instanceof PsiWhiteSpace) {
      PsiElement prev = contextElement.getPrevSibling();
      if (prev != null && prev.getNode().getElementType() == GoParserDefinition.Lazy.LINE_COMMENT &&
          prev.getTextRange().getEndOffset() == targetOffset) {
        contextElement = prev;
      }
    }
    // Only when no reference exists at the offset; a word inside the comment that resolves as a
    // reference keeps its own documentation instead of the commented declaration's.
    if (contextElement instanceof PsiComment && file.findReferenceAt(targetOffset) == null) {
      result = findCommentedElement((PsiComment)contextElement);
    }
    return adjustDocElement(result);
  }

  private static @Nullable PsiElement findCommentedElement(@NotNull PsiComment comment) {
    // A comment trailing on the same line takes priority: the nearest preceding code sibling is
    // used if this comment is among its after-comments. Otherwise the comment is treated as a
    // leading comment of the next code element.
    PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsBackward(comment);
    if (element != null && getAfterComments(element).contains(comment)) {
      return element;
    }
    return findCommentedElementBelow(comment, false);
  }

  public static @Nullable PsiElement findCommentedElementBelow(@NotNull PsiComment comment, boolean allowEmptyLines) {
    // Returns the next non-comment sibling only if this comment is among its upper comments.
    // allowEmptyLines decides whether blank lines may separate the two.
    PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsForward(comment);
    return element != null && getUpperComments(element, allowEmptyLines).contains(comment) ? element : null;
  }

  private static @Nullable VirtualFile getExampleFile(@NotNull String link, @NotNull PsiElement context) {
    // Four steps, each of which may yield null: find the example function, synthesise a program,
    // create a scratch file, and look up its PSI. The imports are then optimised in a write
    // command, because getExampleFileText copies every import of the test file, whether the
    // example uses it or not.
    GoFunctionDeclaration exampleFunction = findExample(link, context);
    String text = getExampleFileText(exampleFunction);
    VirtualFile scratchFile = text != null ? createScratchFile(context.getProject(), text) : null;
    PsiFile psiFile = scratchFile != null ? context.getManager().findFile(scratchFile) : null;
    if (psiFile == null) return null;
    WriteCommandAction.runWriteCommandAction(context.getProject(), OptimizeImportsProcessor.getCommandName(), null,
                                             new GoImportOptimizer().processFile(psiFile), psiFile);
    return scratchFile;
  }

  private static @Nullable GoFunctionDeclaration findExample(@NotNull String link, @NotNull PsiElement context) {
    // The link suffix is compared with the display name, for example "Example (bar)", rather than
    // with the function name. Examples without code never match.
    String exampleName = link.substring(EXAMPLE_URL_PREFIX.length());
    return ContainerUtil.find(getTestFinder().findExampleFunctions(context), example ->
      exampleName.equals(getExampleName(context, example)) && example.getExampleCode() != null);
  }

  private static @NotNull GoTestFinder getTestFinder() {
    return TestFinder.EP_NAME.findExtensionOrFail(GoTestFinder.class);
  }

  private static @Nullable VirtualFile createScratchFile(@NotNull Project project, @NotNull String text) {
    // create_new_always makes the scratch service create a new scratch file on every click rather
    // than returning an existing one.
    return ScratchRootType.getInstance().createScratchFile(project, "example.go", GoLanguage.INSTANCE, text,
                                                           ScratchFileService.Option.create_new_always);
  }

  @VisibleForTesting
  public static @Nullable String getExampleFileText(@Nullable GoFunctionDeclaration exampleFunction) {
    String exampleCode = exampleFunction != null ? exampleFunction.getExampleCode() : null;
    if (exampleCode == null) return null;
    StringBuilder text = new StringBuilder();
    text.append("package main\n\n");
    List<GoImportSpec> imports = exampleFunction.getContainingFile().getImports();
    if (!imports.isEmpty()) {
      text.append("import (\n");
      for (GoImportSpec importSpec : imports) {
        text.append("\t");
        String name = importSpec.getName();
        // An import alias, if present, is written before the quoted path so that aliased usages in
        // the example still compile.
        if (name != null) {
          text.append(name).append(" ");
        }
        text.append("\"").append(importSpec.getPath()).append("\"\n");
      }
      text.append(")\n\n");
    }
    text.append("func main() {\n");
    // Trailing whitespace is trimmed so that exactly one newline separates the code from the
    // output block or the closing brace.
    text.append(StringUtil.trimTrailing(exampleCode));
    text.append("\n");
    String output = exampleFunction.getExampleOutput();
    if (output != null) {
      text.append("\n");
      text.append("\t").append(GoElementFactory.createLineCommentFromText(exampleFunction.getProject(), "Output:").getText()).append("\n");
      for (String line : StringUtil.splitByLines(output)) {
        text.append("\t").append(GoElementFactory.createLineCommentFromText(exampleFunction.getProject(), line).getText()).append("\n");
      }
    }
    text.append("}\n");
    return text.toString();
  }

  @NotNull
  private static List<PsiComment> getCommentsForElementInner(@Nullable PsiElement element, boolean addSeparationComment) {
    List<PsiComment> comments = getCommentsForElementStrict(element, addSeparationComment);
    if (comments.isEmpty()) {
      if (element instanceof GoVarOrConstDefinition) {
        PsiElement spec = element.getParent();
        comments = getCommentsForElementStrict(spec, addSeparationComment);
        if (comments.isEmpty()) {
          GoVarOrConstDeclaration declaration = PsiTreeUtil.getParentOfType(spec, GoVarOrConstDeclaration.class);
          if (declaration != null) {
            return getCommentsForElementStrict(declaration, addSeparationComment);
          }
        }
      }
      else if (element instanceof GoTypeSpec || GoPsiImplUtil.isFieldDefinition(element)) {
        return getCommentsForElementStrict(element.getParent(), addSeparationComment);
      }
    }
    return comments;
  }

  @NotNull
  private static List<PsiComment> getCommentsForElementStrict(@Nullable PsiElement element, boolean addSeparationComment) {
    if (element == null) {
      return ContainerUtil.emptyList();
    }

    List<PsiComment> upperComments = excludeDirectives(getUpperComments(element));
    List<PsiComment> afterComments = excludeDirectives(getAfterComments(element));

    if (upperComments.isEmpty()) return afterComments;
    if (afterComments.isEmpty()) return upperComments;
    List<PsiComment> result = new ArrayList<>(upperComments);
    if (addSeparationComment) {
      //add empty comment as a separation between the upper and the after comments
      result.add(createEmptyComment(element));
    }
    result.addAll(afterComments);
    return result;
  }

  @NotNull
  private static List<PsiComment> excludeDirectives(@NotNull List<PsiComment> comments) {
    return ContainerUtil.filter(comments, comment -> {
      if (comment.getNode().getElementType() == GoParserDefinition.Lazy.LINE_COMMENT) {
        String commentText = StringUtil.trimStart(comment.getText(), "//");
        return !GoLineCommentBlock.isStandardDirectiveComment(commentText) &&
               !GoLineCommentBlock.isGolandDirectiveComment(commentText);
      }
      return true;
    });
  }

  @NotNull
  public static List<PsiComment> getAfterComments(@NotNull PsiElement element) {
    if (element instanceof PsiComment) return Collections.emptyList();
    List<PsiComment> result = new SmartList<>();
    while ((element = element.getNextSibling()) != null) {
      if (element instanceof PsiComment) {
        result.add((PsiComment)element);
      }
      else if (!(element instanceof PsiWhiteSpace) || element.textContains('\n')) {
        break;
      }
    }
    return result;
  }

  private static @NotNull PsiComment createEmptyComment(@NotNull PsiElement element) {
    // A fresh Go line comment with empty text, used by getCommentsForElementStrict to separate
    // upper comments from trailing ones.
    return PsiParserFacade.getInstance(element.getProject()).createLineCommentFromText(GoLanguage.INSTANCE, "");
  }

  @NotNull
  public static List<PsiComment> getUpperComments(@NotNull PsiElement element) {
    return getUpperComments(element, false);
  }

  @NotNull
  public static List<PsiComment> getUpperComments(@NotNull PsiElement element, boolean allowEmptyLines) {
    if (element instanceof PsiComment) {
      return Collections.emptyList();
    }
    List<PsiComment> result = new SmartList<>();
    // For a single-spec import such as import "fmt", the comment sits above the declaration rather
    // than the spec, so the lookup moves up to the declaration. Specs in a grouped import keep
    // their own comments.
    if (element instanceof GoImportSpec) {
      PsiElement parent = element.getParent();
      if (parent instanceof GoImportDeclaration && ((GoImportDeclaration)parent).getImportSpecList().size() == 1) {
        element = parent;
      }
    }
    // When the declaration is the first child of its container, it has no previous siblings, so
    // the backward walk begins from the container instead.
    if (element instanceof GoImportDeclaration && element.getPrevSibling() == null) {
      // top level import
      element = element.getParent();
    }
    while ((element = element.getPrevSibling()) != null) {
      // Requiring the comment to be first on its line keeps a trailing comment of the previous
      // line's code from being taken as a leading comment here.
      if (element instanceof PsiComment && GoFormatterUtil.isFirstElementOnLine(element)) {
        result.add(0, (PsiComment)element);
      }
      else if (element instanceof PsiWhiteSpace && (allowEmptyLines || !element.getText().contains("\n\n"))) { // skip whitespace, empty lines only if allowed
        continue;
      }
      else {
        break;
      }
    }
    return result;
  }

  private static @Nullable GoFile findDocFileForDirectory(@Nullable PsiDirectory directory) {
    // Tries doc.go first, then a file named after the suggested package name; if the suggestion
    // were foo, that is foo.go. Missing or invalid directories and non-Go files give null.
    if (directory == null || !directory.isValid()) return null;
    PsiFile file = directory.findFile("doc.go");
    if (file instanceof GoFile) {
      return (GoFile)file;
    }
    PsiFile directoryFile = directory.findFile(GoUtil.suggestPackageForDirectory(directory) + ".go");
    return directoryFile instanceof GoFile ? (GoFile)directoryFile : null;
  }

  /**
   * Maps the element found by the platform to the one documentation is about. A package clause
   * becomes its directory; a Go package becomes its navigable element; var/const and type
   * declarations become their first definition or type spec, or null when that spec has its own
   * leading comment; a var/const spec becomes its first definition; a field declaration becomes
   * its anonymous field or first named field; an import spec becomes the first navigable directory
   * of what it resolves to. Anything else is returned as is.
   */
  public static @Nullable PsiElement adjustDocElement(@Nullable PsiElement element) {
    if (element instanceof GoPackageClause) {
      return element.getContainingFile().getContainingDirectory();
    }
    GoPackage aPackage = GoPackageUtil.unwrapGoPackage(element);
    if (aPackage != null) {
      return aPackage.getNavigableElement();
    }
    else if (element instanceof GoVarOrConstDeclaration) {
      return getFirstDefinitionWithoutOwnComments((GoVarOrConstDeclaration)element);
    }
    else if (element instanceof GoVarOrConstSpec) {
      return (PsiElement)ContainerUtil.getFirstItem(((GoVarOrConstSpec)element).getDefinitionList());
    }
    else if (element instanceof GoTypeDeclaration && !((GoTypeDeclaration)element).getTypeSpecList().isEmpty()) {
      return getFirstTypeSpecWithoutOwnComments((GoTypeDeclaration)element);
    }
    else if (element instanceof GoFieldDeclaration) {
      GoAnonymousFieldDefinition anonymousField = ((GoFieldDeclaration)element).getAnonymousFieldDefinition();
      return anonymousField != null ? anonymousField : ContainerUtil.getFirstItem(((GoFieldDeclaration)element).getFieldDefinitionList());
    }
    else if (element instanceof GoImportSpec) {
      return GoPackageUtil.getFirstNavigableDirectory(((GoImportSpec)element).resolve(ResolveState.initial()));
    }

    return element;
  }

  private static @Nullable GoVarOrConstDefinition getFirstDefinitionWithoutOwnComments(@NotNull GoVarOrConstDeclaration declaration) {
    // If a comment sits right before the first spec, that spec has its own documentation, so null
    // is returned and generateDoc produces nothing for the declaration as a whole.
    GoVarOrConstSpec<?> spec = ContainerUtil.getFirstItem(declaration.getSpecList());
    return spec != null && !(PsiTreeUtil.skipWhitespacesBackward(spec) instanceof PsiComment)
           ? ContainerUtil.getFirstItem(spec.getDefinitionList()) : null;
  }

  private static @Nullable GoTypeSpec getFirstTypeSpecWithoutOwnComments(@NotNull GoTypeDeclaration declaration) {
    // Same rule as for var/const declarations: null when a comment sits directly before the first
    // type spec.
    GoTypeSpec spec = ContainerUtil.getFirstItem(declaration.getTypeSpecList());
    return spec != null && !(PsiTreeUtil.skipWhitespacesBackward(spec) instanceof PsiComment) ? spec : null;
  }

  @NlsSafe
  private static @NotNull String getResolvedValueText(@NotNull GoVarOrConstDefinition definition) {
    Value<?> value = CoroutinesKt.blockingContextToIndicator(() -> definition.getValue());
    return value != null && !isLiteral(definition.findExpression()) ? StringUtil.notNullize(value.toString()) : "";
  }

  private static boolean isLiteral(@Nullable GoExpression expression) {
    return expression instanceof GoStringLiteral || expression instanceof GoLiteral || isNumberLiteralWithSign(expression);
  }

  private static boolean isNumberLiteralWithSign(@Nullable GoExpression expression) {
    // Counts a unary plus or minus applied directly to a literal, for example -1 or +2.5, as a
    // literal.
    GoUnaryExpr expr = ObjectUtils.tryCast(expression, GoUnaryExpr.class);
    return expr != null && (expr.getMinus() != null || expr.getPlus() != null) && expr.getExpression() instanceof GoLiteral;
  }

  @NlsSafe
  private static @NotNull String getSignature(@NotNull GoNamedElement element, @Nullable PsiElement context) {
    String signature = calcSignature(element, context);
    if (signature.isEmpty()) {
      return signature;
    }

    GoSyntaxHighlighter highlighter = new GoSyntaxHighlighter();
    Lexer lexer = highlighter.getHighlightingLexer();

    StringBuilder builder = new StringBuilder();
    lexer.start(signature);
    // The keyword style is worked out once per signature rather than once per token, since each
    // lookup highlights a small snippet.
    Pair<String, String> keywordStyle = getKeywordStyle(element.getProject());
    while (lexer.getTokenType() != null) {
      IElementType type = lexer.getTokenType();
      String tokenText = lexer.getTokenText();
      boolean keyword = GoParserDefinition.Lazy.KEYWORDS.contains(type);
      builder.append(keyword ? generateInternalKeywordLink(tokenText, keywordStyle) : tokenText);
      lexer.advance();
    }
    return builder.toString();
  }

  private static @NotNull String calcSignature(@NotNull GoNamedElement element, @Nullable PsiElement context) {
    // Branches by kind. A type spec gives "type Name[params] T", with " = " instead of a space for
    // an alias. Other named elements give name plus type: var/const add "var" or "const" and the
    // initializer, params and receivers get "var", and fields get a bold label, tag markup and "of
    // Parent type". Signature owners such as functions fall through to the builder, and anything
    // else gives "".
    GoNavigatablePsiPresentationFunction presentationFunction = new GoNavigatablePsiPresentationFunction(element);
    GoPsiPresentationBuilder builder = GoPsiPresentationBuilder.create().withPresentationFunction(presentationFunction).html();
    String name = element.getName();
    if (element instanceof GoTypeSpec) {
      GoTypeSpec typeSpec = (GoTypeSpec)element;
      GoType type = ((GoTypeSpec)element).getSpecType().getType();
      String typePresentationPrefix = typeSpec.isTypeAlias() ? " = " : " ";
      String typePresentation = builder.build(type);
      String typeParamsPresentation = builder.build(((GoTypeSpec)element).getSpecType().getTypeParameters());
      // An unnamed type spec yields "", which makes getSignature return early and discards the
      // definition section.
      return StringUtil.isNotEmpty(name) ? "type " + name + typeParamsPresentation + typePresentationPrefix + typePresentation : "";
    }

    if (StringUtil.isNotEmpty(name)) {
      // Constants are typed without a resolve context; other elements get one built from the
      // context element when it is present.
      ResolveState resolveState = !(element instanceof GoConstDefinition) && context != null ? GoPsiImplUtil.createContextOnElement(context) : null;
      String type = builder.build(element.getGoType(resolveState));
      String text = name + (!type.isEmpty() ? " " + type : "");
      if (element instanceof GoVarOrConstDefinition) {
        GoVarOrConstDefinition definition = (GoVarOrConstDefinition)element;
        GoExpression expression = definition.findExpression();
        String kindOfElement = element instanceof GoConstDefinition ? "const " : "var ";
        return kindOfElement + text + getExpressionHtml(expression);
      }
      if (element instanceof GoParamDefinition || element instanceof GoReceiver) {
        return "var " + text;
      }
      if (GoPsiImplUtil.isFieldDefinition(element)) {
        // The enclosing spec type is found through the stub or PSI tree so the "of T type" suffix
        // can link to the parent struct. If it cannot be rendered, the suffix is left out.
        GoSpecType specType = PsiTreeUtil.getStubOrPsiParentOfType(element, GoSpecType.class);
        String parentTypeText = builder.build(specType);
        String typeParamsPresentation = builder.build(specType != null ? specType.getTypeParameters() : null);
        String textAndLinkToParentStruct = !parentTypeText.isEmpty() ? " of " + parentTypeText + typeParamsPresentation + " type" : "";
        PsiElement parent = PsiTreeUtil.getStubOrPsiParent(element);
        String tagText = parent instanceof GoFieldDeclaration ? ((GoFieldDeclaration)parent).getTagText() : null;
        String suffix = calcTagMarkup(element.getProject(), tagText) + textAndLinkToParentStruct;
        // An anonymous field shows only its type, while a named field shows name and type; both
        // end with the tag markup and the parent suffix.
        return element instanceof GoAnonymousFieldDefinition ? "<b>anonymous field</b> " + type + suffix
               : "<b>field</b> " + text + suffix;
      }
    }
    return element instanceof GoSignatureOwner ? builder.build((GoSignatureOwner)element, true) : "";
  }

  @NlsSafe
  private static String generateInternalKeywordLink(@NlsSafe @NotNull String keyword, @NotNull Pair<String, String> keywordStyle) {
    StringBuilder builder = new StringBuilder();
    @NlsSafe String keywordOpeningTag = keywordStyle.first;
    @NlsSafe String keywordClosingTag = keywordStyle.second;
    HtmlChunk.tag("a")
      .attr("href", "psi_element://" + GoDocLink.getKeywordLink(keyword))
      .addRaw(String.format("%s%s%s", keywordOpeningTag, keyword, keywordClosingTag))
      .appendTo(builder);
    return builder.toString();
  }

  /**
   * Used for struct field tags. Syntax-highlighted HTML is tried first. If there is none (dumb
   * mode or a rendering failure), the global scheme's STRING attributes are used: <b> when bold,
   * otherwise <span>, with a color attribute only when a foreground color is set. A null or empty
   * tag gives "".
   */
  public static @NotNull String calcTagMarkup(@NotNull Project project, @Nullable String tagText) {
    if (StringUtil.isEmpty(tagText)) return "";
    String html = convertToHtml(project, tagText);
    if (html != null) return html;
    EditorColorsScheme scheme = EditorColorsUtil.getGlobalOrDefaultColorScheme();
    TextAttributes attributes = scheme.getAttributes(GoSyntaxHighlightingColors.STRING);
    boolean bold = (attributes.getFontType() & Font.BOLD) != 0;
    Color fg = attributes.getForegroundColor();
    String colorHex;
    if (fg == null) {
      colorHex = null;
    }
    else {
      colorHex = ColorUtil.toHex(fg);
    }
    String color = colorHex == null ? "" : " color='#" + colorHex + "'";
    String tag = bold ? "b" : "span";
    return " <" + tag + color + ">" + tagText + "</" + tag + ">";
  }

  private static @NotNull String getExpressionHtml(@Nullable GoExpression expression) {
    if (expression == null) return "";
    String expressionText = expression.getText();
    // Very large initializers are not highlighted, meaning more than 1000 characters or more than
    // 200 newlines. A localized placeholder is shown instead. `&#32;` is an HTML space, so the
    // result renders as ` = <message>`.
    if (expressionText.length() > 1000 || StringUtil.countNewLines(expressionText) > 200) {
      String message = GoBundle.message("go.quick.doc.too.large.to.render");
      return "&#32;=&#32;&lt;" + message + "&gt;";
    }
    // Initializers within the size limits are highlighted. If highlighting is unavailable, the raw
    // text is used with only '<' escaped, so the text is not read as markup.
    String html = convertToHtml(expression.getProject(), expressionText);
    if (html != null) {
      return "&#32;=&#32;" + html;
    }
    else {
      return "&#32;=&#32;" + StringUtil.replace(expressionText, "<", "&lt;");
    }
  }

  public static @Nullable String getLocalUrlToElement(@NotNull PsiElement element) {
    return hasUrl(element) ? getReferenceText(element, true) : null;
  }

  /**
   * Directories always qualify. Interface method specs and struct fields qualify only when their
   * enclosing type spec is public and top-level. A field must also be declared directly in that
   * type's own struct, which rules out fields of nested struct types. Type specs, functions,
   * methods and var/const definitions qualify only at top level.
   */
  private static boolean hasUrl(@Nullable PsiElement element) {
    if (element instanceof PsiDirectory) {
      return true;
    }
    if (element instanceof GoMethodSpec) {
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
      return typeSpec != null && typeSpec.isPublic() && GoPsiUtil.isTopLevelDeclaration(typeSpec);
    }
    if (element instanceof GoFieldDefinition) {
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
      return typeSpec != null && typeSpec.isPublic() && GoPsiUtil.isTopLevelDeclaration(typeSpec) && hasFieldDefinition(typeSpec, element);
    }
    return (element instanceof GoTypeSpec ||
            element instanceof GoFunctionOrMethodDeclaration ||
            element instanceof GoVarOrConstDefinition) && GoPsiUtil.isTopLevelDeclaration(element);
  }

  private static boolean hasFieldDefinition(@NotNull GoTypeSpec typeSpec, @NotNull PsiElement field) {
    GoType type = typeSpec.getSpecType().getType();
    // Only direct children of the spec's type are inspected; when the type is null the array is
    // empty and the result is false.
    PsiElement[] children = type != null ? type.getChildren() : PsiElement.EMPTY_ARRAY;
    return ContainerUtil.find(children, child -> {
      GoFieldDeclaration declaration = ObjectUtils.tryCast(child, GoFieldDeclaration.class);
      return declaration != null && declaration.getFieldDefinitionList().contains(field);
    }) != null;
  }

  /**
   * Link text depends on kind: functions, types and var/const give [pkg.]Name, methods give
   * [pkg.]Receiver.Name, and interface methods and fields give [pkg.]Type.Member. A directory
   * gives its import path with no name. Example: function Foo in package bar with
   * includePackageName gives fqn "bar.Foo". An empty name or receiver yields null.
   */
  public static @Nullable String getReferenceText(@Nullable PsiElement element, boolean includePackageName) {
    if (element instanceof GoNamedElement goNamedElement) {
      GoFile file = goNamedElement.getContainingFile();
      // The import path accounts for vendoring when it is enabled for this element.
      String importPath = file.getImportPath(GoVendoringUtil.isVendoringEnabled(element));
      if (element instanceof GoFunctionDeclaration || element instanceof GoTypeSpec || element instanceof GoVarOrConstDefinition) {
        String name = goNamedElement.getName();
        if (StringUtil.isNotEmpty(name)) {
          String fqn = getElementFqn(goNamedElement, name, includePackageName);
          return GoDocLink.serialize(element, importPath, fqn);
        }
      }
      else if (element instanceof GoMethodDeclaration) {
        GoType receiverType = ((GoMethodDeclaration)element).getReceiverType();
        String receiver = GoTypeUtil.getReceiverTypeText(receiverType);
        String name = ((GoMethodDeclaration)element).getName();
        if (StringUtil.isNotEmpty(receiver) && StringUtil.isNotEmpty(name)) {
          String fqn = getElementFqn(goNamedElement, receiver, includePackageName);
          return GoDocLink.serialize(element, importPath, fqn + "." + name);
        }
      }
      else if ((element instanceof GoMethodSpec || element instanceof GoFieldDefinition) &&
               (!(element instanceof GoMethodSpec) || ((GoMethodSpec)element).getTypeReferenceExpression() == null)) {
        return getReferenceToTypeMember(element, importPath, includePackageName);
      }
    }
    else if (element instanceof PsiDirectory) {
      String importPath = GoPackageUtil.findFirstImportPath(((PsiDirectory)element), GoVendoringUtil.isVendoringEnabled(element));
      return GoDocLink.serialize(element, importPath, null);
    }
    return null;
  }

  private static @Nullable String getReferenceToTypeMember(@NotNull PsiElement element,
                                                           @Nullable String importPath,
                                                           boolean includePackageName) {
    if (!(element instanceof GoMethodSpec) && !(element instanceof GoFieldDefinition)) return null;
    GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
    String name = ((GoNamedElement)element).getName();
    String typeName = typeSpec != null ? typeSpec.getName() : null;
    if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(typeName)) {
      String fqn = getElementFqn((GoNamedElement)element, typeName, includePackageName);
      return GoDocLink.serialize(element, importPath, fqn + "." + name);
    }
    return null;
  }

  @NotNull
  private static String getElementFqn(@NotNull GoNamedElement element, @NotNull String name, boolean includePackageName) {
    if (includePackageName) {
      String packageName = element.getContainingFile().getPackageName();
      if (!StringUtil.isEmpty(packageName)) {
        return packageName + "." + name;
      }
    }
    return name;
  }

  @Override
  public @Nls @Nullable String generateHoverDoc(@NotNull PsiElement element, @Nullable PsiElement originalElement) {
    // The comparison uses the commented element before adjustDocElement. So only a comment
    // attached directly to this element suppresses the hover.
    if (originalElement instanceof PsiComment && element == findCommentedElement((PsiComment)originalElement)) return null; // Don't show hover for docs
    return generateDoc(element, originalElement);
  }

  @Override
  public @Nls @Nullable String generateDoc(@Nullable PsiElement element, @Nullable PsiElement originalElement) {
    // After adjustment, exactly one branch runs, chosen by element kind. Extension providers are
    // still called when no branch matched, and an empty builder yields null so that no popup
    // appears.
    element = adjustDocElement(element);
    if (element == null) return null;

    @NlsSafe StringBuilder builder = new StringBuilder();
    if (isKeyword(element)) {
      generateKeywordDocumentation(builder, element);
    }
    else if (isChannelOperation(element)) {
      // The label depends on the arrow's parent. An arrow whose parent is neither a send statement
      // nor a unary expression produces no sections.
      @Nls String channelOpLabel = null;
      PsiElement parent = element.getParent();
      if (parent instanceof GoSendStatement) {
        channelOpLabel = GoBundle.message("go.quick.doc.channel.send.label");
      }
      if (parent instanceof GoUnaryExpr) {
        channelOpLabel = GoBundle.message("go.quick.doc.channel.receive.label");
      }
      if (channelOpLabel != null) {
        int length = start(builder, "<div class='definition'><pre>");
        // notNullize turns an unavailable highlight, for example in dumb mode, into "", which
        // finishOrDiscard then removes along with the empty section.
        builder.append(StringUtil.notNullize(convertToHtml(element.getProject(), parent.getText())));
        finishOrDiscard(builder, length, "<div class='definition'><pre>", "</pre></div>");

        length = start(builder, "<div class='content'>");
        builder.append(channelOpLabel);
        finishOrDiscard(builder, length, "<div class='content'>", "</div>");
      }
    }
    else if (element instanceof GoTypeSwitchGuard) {
      // Shows the type switch label plus a bundled example fragment. If reading the fragment fails
      // with an IOException, it is logged at info level and the label alone remains.
      int length = start(builder, "<div class='content'>");
      builder.append(GoBundle.message("go.quick.doc.keyword.type.switch"));
      finishOrDiscard(builder, length, "<div class='content'>", "</div>");

      String resourcePath = ADDITIONAL_DOCUMENTATION_FOLDER + "GoTypeSwitchExample.html";
      try (InputStream is = Objects.requireNonNull(GoDocumentationProvider.class.getResourceAsStream(resourcePath))) {
        String exampleHTML = new String(is.readAllBytes(), StandardCharsets.UTF_8);
        builder.append(DocumentationMarkup.CONTENT_ELEMENT.addRaw(exampleHTML));
      }
      catch (IOException e) {
        LOG.info(e);
      }
    }
    else if (element instanceof GoNamedElement) {
      // The package row is shown only for top-level declarations; getPackageHeader may return "",
      // in which case addSection writes nothing and the table is discarded.
      int length = start(builder, "<table class='sections'>");

      if (GoPsiUtil.isTopLevelDeclaration(element)) {
        addSection(builder, GoBundle.message("go.quick.doc.package.label"), getPackageHeader(element));
      }

      finishOrDiscard(builder, length, "<table class='sections'>", "</table>");

      length = start(builder, "<div class='definition'><pre>");
      builder.append(getSignature((GoNamedElement)element, originalElement));
      finishOrDiscard(builder, length, "<div class='definition'><pre>", "</pre></div>");

      // Resolved values apply only to named var/const definitions. The row is dropped when
      // getResolvedValueText returns "".
      if (StringUtil.isNotEmpty(((GoNamedElement)element).getName()) && element instanceof GoVarOrConstDefinition) {
        length = start(builder, "<table class='sections'>");
        GoVarOrConstDefinition definition = (GoVarOrConstDefinition)element;
        addSection(builder, GoBundle.message("go.quick.doc.resolved.value.label"), getResolvedValueText(definition));
        finishOrDiscard(builder, length, "<table class='sections'>", "</table>");
      }

      length = start(builder, "<div class='content'>");
      DocCommentLinkProvider provider = getCommentLinkProvider(element);
      // true inserts the empty separator comment between leading and trailing comments, so the two
      // groups are kept apart in the HTML.
      builder.append(getCommentText(getCommentsForElementInner(element, true), true, provider));
      // Examples are rendered inside the same content div as the comment text, after it.
      for (Example example : getExamples(element)) {
        appendExample(element, builder, example);
      }
      finishOrDiscard(builder, length, "<div class='content'>", "</div>");

      if (element instanceof GoTypeSpec) {
        appendMethodSections(builder, (GoTypeSpec)element, originalElement);
      }

      // Uses the underlying type without context, so a variable, or a named type whose underlying
      // type is a channel, also gets a direction section.
      GoType type = ((GoNamedElement)element).getGoUnderlyingType(null);
      if (type instanceof GoChannelType) {
        generateChannelDoc(builder, (GoChannelType)type);
      }
    }
    else if (element instanceof PsiDirectory) {
      // Package docs appear only when findDocFileForDirectory finds a file. The package name is
      // then taken from that file's parent directory, and the comments come from its package
      // clause.
      GoFile file = findDocFileForDirectory((PsiDirectory)element);
      if (file != null) {
        int length = start(builder, "<table class='sections'>");
        addSection(builder,
                   GoBundle.message("go.quick.doc.package.label"),
                   "<b>" + GoUtil.suggestPackageForDirectory(file.getParent()) + "</b>");
        finishOrDiscard(builder, length, "<table class='sections'>", "</table>");

        length = start(builder, "<div class='definition'><pre>");
        builder.append("import \"").append(StringUtil.notNullize(file.getImportPath(GoVendoringUtil.isVendoringEnabled(file)))).append("\"");
        finishOrDiscard(builder, length, "<div class='definition'><pre>", "</pre></div>");

        length = start(builder, "<div class='content'>");
        GoPackageClause pack = PsiTreeUtil.findChildOfType(file, GoPackageClause.class);
        DocCommentLinkProvider provider = getCommentLinkProvider(pack);
        builder.append(getCommentText(getCommentsForElementInner(pack, true), true, provider));
        finishOrDiscard(builder, length, "<div class='content'>", "</div>");
      }
    }
    else if (element instanceof GoLinkDefinition) {
      GoLinkDefinition linkDef = (GoLinkDefinition) element;
      int length = start(builder, "<div class='content'>");
      // Both the link text and the URL are XML-escaped before going into the paragraph and the
      // href.
      builder.append(String.format("<p>[%s]: <a href=\"%s\">%s</a></p>\n", 
                                   XmlStringUtil.escapeString(linkDef.getLinkText()),
                                   XmlStringUtil.escapeString(linkDef.getUrl()),
                                   XmlStringUtil.escapeString(linkDef.getUrl())));
      finishOrDiscard(builder, length, "<div class='content'>", "</div>");
    }

    // Runs for every adjusted element, matched or not, so extensions can add to, or supply alone,
    // the documentation.
    for (GoAdditionalDocumentationProvider additionalDocumentationProvider : GoAdditionalDocumentationProvider.EP_NAME.getExtensionList()) {
      builder.append(additionalDocumentationProvider.provideAdditionalDocumentation(element, originalElement));
    }
    return builder.length() != 0 ? builder.toString() : null;
  }

  /**
   * Renders the highlighted keyword, a channel direction row when the keyword belongs to a channel
   * type, and then, if a description resource exists, the description, a language spec link and
   * the further-reading links. Without a description only the first two parts appear.
   */
  private static void generateKeywordDocumentation(@NotNull StringBuilder builder, @NotNull PsiElement keywordElement) {
    IElementType keyword = keywordElement.getNode().getElementType();

    // No keyword documentation for interface in type assertions or for empty interfaces
    if (keyword == GoTypes.INTERFACE && (PsiTreeUtil.getParentOfType(keywordElement, GoTypeAssertionExpr.class) != null ||
                                         isKeywordElementEmptyInterface(keywordElement))) return;

    int length = start(builder, "<div class='definition'><pre>");
    builder.append(StringUtil.notNullize(convertToHtml(keywordElement.getProject(), keywordElement.getText())));
    finishOrDiscard(builder, length, "<div class='definition'><pre>", "</pre></div>");

    if (keywordElement.getParent() instanceof GoChannelType) {
      generateChannelDoc(builder, (GoChannelType)keywordElement.getParent());
    }

    GoKeywordDescription keywordDescription = retrieveKeywordDescription(keyword);
    if (keywordDescription == null) {
      return;
    }

    length = start(builder, "<div class='content'>");
    builder.append(keywordDescription.getDescriptionText());
    finishOrDiscard(builder, length, "<div class='content'>", "</div>");

    length = start(builder, "<div class='content'>");
    String linkFormatted = String.format("<p><a href=\"%s\">%s</a></p>\n", keywordDescription.getSpecificationLink(),
                                         GoBundle.message("go.quick.doc.keyword.resource.language.spec.label"));
    builder.append(linkFormatted);
    finishOrDiscard(builder, length, "<div class='content'>", "</div>");

    length = start(builder, "<div class='content'>");
    // Each further-reading URL becomes an anchor whose title comes from
    // generateFurtherReadingTitle. With no links, the div stays empty and is discarded.
    for (String furtherReadingLink : keywordDescription.getFurtherReadingLinks()) {
      linkFormatted = String.format("<a href=\"%s\">%s</a>\n", furtherReadingLink, generateFurtherReadingTitle(furtherReadingLink));
      builder.append(linkFormatted);
    }
    finishOrDiscard(builder, length, "<div class='content'>", "</div>");
  }

  private static void generateChannelDoc(@NotNull StringBuilder builder, @NotNull GoChannelType element) {
    int length = start(builder, "<table class='sections'>");
    GoPsiImplUtil.ChannelDirection direction = element.getDirection();
    // The enum constant name is lower-cased with the English locale, so the text does not change
    // with the default locale (for example the dotless i in Turkish).
    String directionFormatted = String.format("<p>%s</p>", direction.name().toLowerCase(Locale.ENGLISH));
    addSection(builder, GoBundle.message("go.quick.doc.channel.direction.label"), directionFormatted);
    finishOrDiscard(builder, length, "<table class='sections'>", "</table>");
  }

  public static boolean isKeywordElementEmptyInterface(@NotNull PsiElement element) {
    // True only when the stub or PSI parent is an interface type that GoTypeUtil considers empty.
    PsiElement parent = PsiTreeUtil.getStubOrPsiParent(element);
    return parent instanceof GoInterfaceType && GoTypeUtil.isEmptyInterface((GoInterfaceType)parent);
  }

  private static @Nullable GoKeywordDescription retrieveKeywordDescription(@NotNull IElementType keyword) {
    // Reads and unmarshals the XML with JAXB on first use. A missing resource returns null without
    // logging, while read, parse or cast failures are logged as errors and also give null. Null is
    // not cached, so both cases retry on the next request.
    return GO_KEYWORD_TO_DESCRIPTION.computeIfAbsent(keyword.getIndex(), k -> {
      String resourcePath = KEYWORD_DESCRIPTIONS_FOLDER + keyword + ".xml";
      try (InputStream is = GoDocumentationProvider.class.getResourceAsStream(resourcePath)) {
        if (is == null) return null;
        JAXBContext context = JAXBContext.newInstance(GoKeywordDescription.class);
        return (GoKeywordDescription)context.createUnmarshaller().unmarshal(is);
      }
      catch (IOException | JAXBException | ClassCastException e) {
        LOG.error("Unable to read documentation for keyword from disc", e);
      }
      return null;
    });
  }

  /**
   * Links on the two recognised sites get localised titles. Any other link is shown as its text
   * before the first '#', so "x#y" is titled "x".
   */
  private static @NotNull String generateFurtherReadingTitle(@NotNull String href) {
    if (href.contains("go.dev/doc/effective_go")) {
      return GoBundle.message("go.quick.doc.keyword.resource.effective.go.label");
    }
    if (href.contains("go.dev/blog")) {
      return GoBundle.message("go.quick.doc.keyword.resource.go.blog.label");
    }
    return href.split("#")[0];
  }

  /**
   * Returns the builder length before the opening tag; finishOrDiscard needs this value to roll
   * the section back.
   */
  private static int start(StringBuilder builder, String start) {
    int initialLength = builder.length();
    builder.append(start);
    return initialLength;
  }

  /**
   * If nothing was appended after the opening tag, the builder is cut back to its length before
   * the tag, so the empty section leaves no trace. Example: start at length 100 with "<div
   * class='content'>" (21 characters); if the length is still 121, it is reset to 100. Otherwise
   * the closing tag and a newline are appended.
   */
  private static void finishOrDiscard(StringBuilder builder, int initialLength, String start, String end) {
    if (builder.length() == initialLength + start.length()) {
      builder.setLength(initialLength);
    }
    else {
      builder.append(end).append('\n');
    }
  }

  private static void addSection(@NotNull StringBuilder builder, @Nls @NotNull String name, @Nullable String content) {
    // Null or empty content writes no row, so a surrounding table with no rows is discarded by
    // finishOrDiscard.
    if (StringUtil.isNotEmpty(content)) {
      builder.append("<tr>")
        .append("<td valign='top' class='section'><p>").append(name).append("</td>")
        .append("<td valign='top'>").append(content).append("</td>");
      builder.append('\n');
    }
  }

  /**
   * Links the package name to the containing directory through its local URL. If the element is
   * not in a Go file or the directory has no URL, the result is "", which addSection skips.
   */
  private static @NotNull String getPackageHeader(PsiElement element) {
    GoFile file = element != null ? ObjectUtils.tryCast(element.getContainingFile(), GoFile.class) : null;
    String packageName = file != null ? file.getPackageName() : null;
    PsiDirectory directory = file != null ? file.getContainingDirectory() : null;
    String url = directory != null ? getLocalUrlToElement(directory) : null;
    return url != null ? String.format("<p><a href=\"%s%s\">%s</a></p>\n", "psi_element://", url, packageName) : "";
  }

  private static void appendExample(@NotNull PsiElement element, @NotNull StringBuilder result, @NotNull Example example) {
    result.append("\n<br/><div>")
      .append("<a href='").append(EXAMPLE_URL_PREFIX).append(example.myName).append("'>")
      .append(example.myName)
      .append("</a>")
      .append("</div>\n");

    if (example.myOutput != null) {
      result.append("<div>Code:</div>\n");
    }

    result.append("<div style='padding-left: 10px;'>");
    String html = convertToHtml(element.getProject(), example.myCode);
    result.append(html != null ? html : COMMENTS_CONVERTER.convertCodeToHtml(example.myCode));
    result.append("</div>\n");

    if (example.myOutput != null) {
      result.append("<div>Output:</div>\n");
      result.append("<div style='padding-left: 10px;'><pre>").append(StringUtil.escapeXmlEntities(example.myOutput)).append("</pre></div>\n");
    }
  }

  /**
   * Only named elements get examples. Example functions from the test finder are kept when
   * getExampleName accepts them and they have code. Sorting by display name puts "Example" before
   * "Example (x)", since a prefix sorts first.
   */
  private static @NotNull List<Example> getExamples(@NotNull PsiElement element) {
    List<Example> result = new SmartList<>();
    String name = element instanceof PsiNamedElement ? ((PsiNamedElement)element).getName() : null;
    if (name == null) return result;

    for (GoFunctionDeclaration exampleFunction : getTestFinder().findExampleFunctions(element)) {
      String exampleName = getExampleName(element, exampleFunction);
      String exampleCode = exampleName != null ? exampleFunction.getExampleCode() : null;
      String exampleOutput = exampleCode != null ? exampleFunction.getExampleOutput() : null;
      if (exampleName != null && exampleCode != null) {
        result.add(new Example(exampleName, exampleCode, exampleOutput));
      }
    }

    ContainerUtil.sort(result, Comparator.comparing(example -> example.myName));
    return result;
  }

  /**
   * With P being the prefix the test finder gives for the element, a function named P is shown as
   * "Example", and P_bar as "Example (bar)". Any other name, a missing name or a missing prefix
   * gives null, which excludes the function.
   */
  private static @Nullable String getExampleName(@NotNull PsiElement element, @NotNull GoFunctionDeclaration exampleFunction) {
    String exampleName = exampleFunction.getName();
    if (exampleName == null) return null;
    String examplePrefix = GoTestFinder.getExamplePrefix(element);
    if (examplePrefix == null) return null;
    if (exampleName.equals(examplePrefix)) return "Example";
    if (exampleName.startsWith(examplePrefix + "_")) {
      String details = exampleName.substring(examplePrefix.length() + 1);
      return "Example (" + details + ")";
    }
    return null;
  }

  private static void appendMethodSections(@NotNull StringBuilder builder, @NotNull GoTypeSpec typeSpec, @Nullable PsiElement context) {
    // Skipped in dumb mode, leaving the type documentation without method sections.
    if (DumbService.isDumb(typeSpec.getProject())) return;

    List<GoMethodDeclaration> methods = typeSpec.getMethods();
    if (methods.isEmpty()) return;

    // The presentation function is built on the documentation context element rather than the type
    // spec.
    GoNavigatablePsiPresentationFunction presentationFunction = new GoNavigatablePsiPresentationFunction(context);
    GoPsiPresentationBuilder goPsiPresentationBuilder =
      GoPsiPresentationBuilder.create().withPresentationFunction(presentationFunction).html();

    int length = start(builder, "<table class='sections'>");

    // Methods with pointer receivers are listed under a "(*T):" header and all others under
    // "(T):", so each method appears in exactly one of the two rows.
    List<GoMethodDeclaration> definedOnPointerType = ContainerUtil.filter(methods, method -> method.getReceiverType() instanceof GoPointerType);
    if (!definedOnPointerType.isEmpty()) {
      String methodListHeader = GoBundle.message("go.quick.doc.methods.on.label") + " (*" + typeSpec.getName() + "):";
      String methodList = formatMethodList(definedOnPointerType, goPsiPresentationBuilder);
      addSection(builder, methodListHeader, methodList);
    }

    List<GoMethodDeclaration> definedOnValueType = ContainerUtil.filter(methods, method -> !(method.getReceiverType() instanceof GoPointerType));
    if (!definedOnValueType.isEmpty()) {
      String methodListHeader = GoBundle.message("go.quick.doc.methods.on.label") + " (" + typeSpec.getName() + "):";
      String methodList = formatMethodList(definedOnValueType, goPsiPresentationBuilder);
      addSection(builder, methodListHeader, methodList);
    }

    finishOrDiscard(builder, length, "<table class='sections'>", "</table>");
  }

  private static @NotNull String formatMethodList(@NotNull List<GoMethodDeclaration> methodDeclarations,
                                                  @NotNull GoPsiPresentationBuilder goPsiPresentationBuilder) {
    if (methodDeclarations.isEmpty()) return "";
    // One rendered signature per line inside a single pre block.
    return "<pre>" +
           StringUtil.join(methodDeclarations, method -> goPsiPresentationBuilder.build(method, false, true), "\n") +
           "</pre>";
  }

  @Override
  public List<String> getUrlFor(PsiElement element, PsiElement originalElement) {
    PsiElement docElement = adjustDocElement(element);
    // An external URL is offered only for linkable elements that are public, not named elements
    // (directories), or in the builtin file. For anything else, or when no link can be built, the
    // base implementation decides.
    if (hasUrl(docElement) && (!(docElement instanceof GoNamedElement) || ((GoNamedElement)docElement).isPublic() || GoPsiImplUtil.isBuiltinFile(docElement.getContainingFile()))) {
      String externalLink = getExternalLink(docElement, GoVendoringUtil.isVendoringEnabled(docElement));
      if (StringUtil.isNotEmpty(externalLink)) {
        return Collections.singletonList(externalLink);
      }
    }
    return super.getUrlFor(element, originalElement);
  }

  @NonNls
  private static @Nullable String getExternalLink(@Nullable PsiElement element, boolean vendoring) {
    String anchor = null;
    GoPackage pkg = null;
    if (element instanceof GoNamedElement) {
      anchor = getExternalLinkAnchor(element);
      GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
      pkg = file != null ? GoPackage.of(file) : null;
    }
    else if (element instanceof PsiDirectory && findDocFileForDirectory((PsiDirectory)element) != null) {
      // An empty, non-null anchor marks a package page: the URL is still built, but without a
      // fragment. The first package in the directory that has an import path is used.
      anchor = "";
      pkg = ContainerUtil.find(GoPackage.in((PsiDirectory)element), goPackage -> goPackage.getImportPath(vendoring) != null);
    }
    String importPath = pkg != null ? pkg.getImportPath(vendoring) : null;
    if (anchor != null && importPath != null) {
      String version = GoDocumentationPackageVersionProvider.getPackageVersion(pkg);
      return "https://pkg.go.dev/" +
             importPath +
             (StringUtil.isNotEmpty(version) ? "@" + version : "") +
             (StringUtil.isNotEmpty(anchor) ? "#" + anchor : "");
    }
    return null;
  }

  /**
   * Anchors are Name for functions, types and var/const, Receiver.Method for methods, and
   * Type.Member for interface methods and fields; null when any part is empty.
   */
  private static @Nullable String getExternalLinkAnchor(@Nullable PsiElement element) {
    if (element instanceof GoFunctionDeclaration || element instanceof GoTypeSpec || element instanceof GoVarOrConstDefinition) {
      return StringUtil.nullize(((GoNamedElement)element).getName());
    }
    else if (element instanceof GoMethodDeclaration) {
      GoType receiverType = ((GoMethodDeclaration)element).getReceiverType();
      String receiver = GoTypeUtil.getReceiverTypeText(receiverType);
      String methodName = ((GoMethodDeclaration)element).getName();
      if (StringUtil.isNotEmpty(receiver) && StringUtil.isNotEmpty(methodName)) {
        return receiver + "." + methodName;
      }
    }
    // && binds tighter than ||, so this reads as a method spec without a type reference
    // expression, or any field definition.
    if (element instanceof GoMethodSpec && ((GoMethodSpec)element).getTypeReferenceExpression() == null ||
        element instanceof GoFieldDefinition) {
      GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
      String typeName = typeSpec != null ? typeSpec.getName() : null;
      String memberName = ((GoNamedElement)element).getName();
      if (StringUtil.isNotEmpty(memberName) && StringUtil.isNotEmpty(typeName)) {
        return typeName + "." + memberName;
      }
    }
    return null;
  }

  @Override
  public @Nullable @Nls String getQuickNavigateInfo(PsiElement element, @Nullable PsiElement originalElement) {
    if (element instanceof GoNamedElement) {
      HtmlBuilder builder = new HtmlBuilder();
      String signature = getSignature((GoNamedElement) element, originalElement);
      if (!signature.isEmpty()) {
        builder.append(HtmlChunk.raw(signature).code());
      }
      if (StringUtil.isNotEmpty(((GoNamedElement)element).getName()) && element instanceof GoVarOrConstDefinition) {
        GoVarOrConstDefinition definition = (GoVarOrConstDefinition)element;
        String value = getResolvedValueText(definition);
        if (StringUtil.isNotEmpty(value)) {
          builder.append(HtmlChunk.br())
                  .append(GoBundle.message("go.quick.doc.resolved.value.label"))
                  .append(" ")
                  .append(value);
        }
      }
      if (!builder.isEmpty()) {
        return builder.wrapWith(HtmlChunk.div()).toString();
      }
    }
    if (element instanceof GoLinkDefinition) {
      GoLinkDefinition linkDef = (GoLinkDefinition) element;
      HtmlBuilder builder = new HtmlBuilder();
      builder.append("[").append(linkDef.getLinkText()).append("]: ").append(linkDef.getUrl());
      return builder.wrapWith(HtmlChunk.div()).toString();
    }
    return null;
  }

  @Override
  public PsiElement getDocumentationElementForLink(@NotNull PsiManager psiManager, @NotNull String link, @Nullable PsiElement context) {
    // In dumb mode the base implementation is used instead. Otherwise the link is parsed and its
    // import path looked up in the context module. The link's named element is returned when it
    // has one, else the first navigable package directory.
    if (!DumbService.isDumb(psiManager.getProject())) {
      GoDocLink docLink = GoDocLink.parseLink(link);
      Project project = psiManager.getProject();
      ResolveState state = GoPsiImplUtil.createContextOnElement(context);
      Collection<GoPackage> packages = GoPackageUtil.findByImportPath(docLink.getImportPath(), project, GoUtil.module(context), state);
      if (docLink.canFindElement()) {
        return docLink.findElement(project, packages);
      }
      else {
        return GoPackageUtil.getFirstNavigableDirectory(packages);
      }
    }
    return super.getDocumentationElementForLink(psiManager, link, context);
  }

  /**
   * Highlights the word "package" and splits the HTML around it, so the prefix and suffix become
   * the keyword's opening and closing tags. For HTML like "<span style='x'>package</span>" the
   * pair is ("<span style='x'>", "</span>"). When highlighting fails or the word is not found,
   * plain bold tags are used.
   */
  private static @NotNull Pair<String, String> getKeywordStyle(@NotNull Project project) {
    Pair<String, String> defaultKeywordStyle = Pair.create("<b>", "</b>");
    String text = "package";
    String html = convertToHtml(project, text);
    int idx = html != null ? html.indexOf(text) : -1;
    return idx < 0 ? defaultKeywordStyle
                   : Pair.create(html.substring(0, idx), html.substring(idx + text.length()));
  }

  private static @Nullable String convertToHtml(@NotNull Project project, @NotNull String code) {
    // Returns null in dumb mode and on any failure, so callers use their plain fallbacks.
    // ProcessCanceledException is rethrown, because the platform requires cancellation to
    // propagate rather than be swallowed.
    if (DumbService.isDumb(project)) return null;
    try {
      EditorColorsScheme scheme = EditorColorsManager.getInstance().getGlobalScheme();
      CharSequence html = convertToHtml(project, code, scheme);
      return html != null ? html.toString() : null;
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception e) {
      return null;
    }
  }

  @VisibleForTesting
  public static @Nullable CharSequence convertToHtml(@NotNull Project project, @NotNull String code, @NotNull EditorColorsScheme scheme) {
    // Common indentation is removed and tabs become four spaces before parsing, so "\tx := 1\n\ty
    // := 2" renders as "x := 1\ny := 2". The text is parsed as a standalone Go file and the whole
    // of it is rendered with the given scheme.
    String zeroIndentCode = StringsKt.trimIndent(code).replace("\t", "    ");
    GoFile file = GoElementFactory.createFileFromText(project, zeroIndentCode);
    return HtmlSyntaxInfoUtil.getHtmlContent(file, zeroIndentCode, null, scheme, 0, zeroIndentCode.length());
  }

  public static @Nullable DocCommentLinkProvider getCommentLinkProvider(@Nullable PsiElement element) {
    // Links in comments are off unless the registry key is set, and also when no resolver exists
    // for the element. The null provider then makes the converter render plain comment text.
    if (!Registry.is("go.comment.references.enabled")) return null;
    GoCommentReferenceResolver resolver = GoCommentReferenceResolver.getResolver(element);
    if (resolver == null) return null;
    GoNamedElement commentTarget = ObjectUtils.tryCast(element, GoNamedElement.class);
    return new DocCommentLinkProvider(resolver, commentTarget);
  }

  /**
   * Holds one example's display name, its code, and its expected output, which is null when the
   * example declares none.
   */
  private static final class Example {
    private final String myName;
    private final String myCode;
    private final String myOutput;

    Example(@NotNull String name, @NotNull String code, @Nullable String output) {
      myName = name;
      myCode = code;
      myOutput = output;
    }
  }

  /**
   * The resolve context is built once, in the constructor, from the documented element and shared
   * by every word, chain and doc-link lookup made while converting its comments.
   */
  public static final class DocCommentLinkProvider implements GoCommentsConverter.GoCommentLinkProvider {
    private final GoCommentReferenceResolver myResolver;
    private final GoNamedElement myCommentTarget;
    private final GoCommentReferenceResolveContext myResolveContext;

    private DocCommentLinkProvider(@NotNull GoCommentReferenceResolver resolver, @Nullable GoNamedElement commentTarget) {
      myResolver = resolver;
      myCommentTarget = commentTarget;
      myResolveContext = GoCommentReferenceResolver.createResolveContext(myCommentTarget);
    }

    @Override
    public @Nullable String getWordLink(@NotNull String word) {
      PsiElement element = myResolver.resolveWord(myResolveContext, word);
      // A word that resolves to the documented element itself is left unlinked, so the element
      // does not link to its own page.
      if (element == myCommentTarget) return null;
      return getLink(element);
    }

    @Override
    public @NotNull List<String> getWordChainLinks(@NotNull List<String> wordChainParts) {
      // One entry per resolved element, in the resolver's order. Elements that are not linkable
      // give null entries.
      return ContainerUtil.map(myResolver.resolveWordChain(myResolveContext, wordChainParts), element -> getLink(element));
    }

    @Override
    public @NotNull List<Pair<String, String>> getDocLinkLinks(@NotNull GoDocLinkToken docLink, @NotNull String docLinkText) {
      List<Pair<TextRange, PsiElement>> links = myResolver.resolveDocLink(myResolveContext, docLink);
      // Each resolved range is cut out of the doc link text and paired with the link of its
      // element, which may be null.
      return ContainerUtil.map(links, pair -> Pair.create(pair.first.substring(docLinkText), getLink(pair.second)));
    }

    @Nullable
    private static String getLink(@Nullable PsiElement element) {
      String url = element != null ? getLocalUrlToElement(element) : null;
      return url != null ? "psi_element://" + url : null;
    }
  }
}
