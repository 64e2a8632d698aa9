package com.selradex.psi.impl;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarSpec;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiParserFacade;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes Go elements by parsing text in a dummy file.
 */
public final class GoElementFactory {
  private GoElementFactory() {
  }

  @NotNull
  public static GoFile createFileFromText(@NotNull Project project, @NotNull String text) {
    return (GoFile)PsiFileFactory.getInstance(project).createFileFromText("a.go", GoLanguage.INSTANCE, text);
  }

  @NotNull
  public static PsiComment createComment(@NotNull Project project, @NotNull String comment) {
    PsiFile file = createFileFromText(project, "package a\n" + comment);
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiComment) return (PsiComment)child;
    }
    throw new IllegalArgumentException("Not a comment: " + comment);
  }

  /** A line comment holding the text after {@code // }. */
  @NotNull
  public static PsiComment createLineCommentFromText(@NotNull Project project, @NotNull String text) {
    return createComment(project, "// " + text);
  }

  @NotNull
  public static PsiElement createNewLine(@NotNull Project project) {
    return createNewLine(project, 1);
  }

  @NotNull
  public static PsiElement createNewLine(@NotNull Project project, int count) {
    return PsiParserFacade.getInstance(project).createWhiteSpaceFromText("\n".repeat(count));
  }

  /** The first element of a class in a file of the text; null when the text has none. */
  @Nullable
  public static <T extends PsiElement> T createElement(@NotNull Project project, @NotNull String text, @NotNull Class<T> aClass) {
    return PsiTreeUtil.findChildOfType(createFileFromText(project, text), aClass);
  }

  @NotNull
  public static PsiElement createIdentifier(@NotNull Project project, @NotNull String name) {
    PsiElement identifier = PsiTreeUtil.findChildOfType(createFileFromText(project, "package " + name), GoPackageClause.class).getLastChild();
    if (identifier == null || !identifier.textMatches(name)) throw new IllegalArgumentException("Not an identifier: " + name);
    return identifier;
  }

  @NotNull
  public static GoExpression createExpression(@NotNull Project project, @NotNull String text) {
    PsiFile file = createFileFromText(project, "package a\nvar _ = " + text);
    GoExpression expression = PsiTreeUtil.getChildOfType(PsiTreeUtil.findChildOfType(file, GoVarSpec.class), GoExpression.class);
    if (expression == null) throw new IllegalArgumentException("Not an expression: " + text);
    return expression;
  }

  /** The first element of the class in a file parsed from the text; the context element is where it will be used. */
  @Nullable
  public static <T extends PsiElement> T createElement(@NotNull Project project, @NotNull String text, @NotNull Class<T> aClass,
                                                       @Nullable PsiElement context) {
    return createElement(project, text, aClass);
  }

  /** An expression parsed from its text; the context element is where it will be used. */
  @NotNull
  public static GoExpression createExpression(@NotNull Project project, @NotNull String text, @Nullable PsiElement context) {
    return createExpression(project, text);
  }

  /**
   * A function or method parsed from its text as a declaration of the package of the context file, whose names it
   * resolves with.
   */
  @NotNull
  public static GoFunctionOrMethodDeclaration createFunctionOrMethodDeclaration(@NotNull Project project, @NotNull String text,
                                                                                @NotNull GoFile context) {
    PsiFile file = createFileFromText(project, "package " + context.getPackageName() + "\n\n" + text);
    ((PsiFileBase)file).setOriginalFile(context);
    GoFunctionOrMethodDeclaration declaration = PsiTreeUtil.findChildOfType(file, GoFunctionOrMethodDeclaration.class);
    if (declaration == null) throw new IllegalArgumentException("Not a function: " + text);
    return declaration;
  }

  /** A var declaration statement, var and the text. */
  @NotNull
  public static GoStatement createVarDeclaration(@NotNull Project project, @NotNull String text) {
    return createStatement(project, "var " + text);
  }

  @NotNull
  public static GoStatement createShortVarDeclarationStatement(@NotNull Project project, @NotNull String left, @NotNull String right) {
    return createStatement(project, left + " := " + right);
  }

  /** A statement parsed in the body of a function. */
  @NotNull
  public static GoStatement createStatement(@NotNull Project project, @NotNull String text) {
    GoStatement statement = PsiTreeUtil.findChildOfType(createFileFromText(project, "package a\nfunc _() {\n" + text + "\n}"), GoStatement.class);
    if (statement == null) throw new IllegalArgumentException("Not a statement: " + text);
    return statement;
  }

  @NotNull
  public static GoReturnStatement createReturnStatement(@NotNull Project project, @NotNull String text) {
    return (GoReturnStatement)createStatement(project, "return " + text);
  }

  @NotNull
  public static GoReferenceExpression createReferenceExpression(@NotNull Project project, @NotNull String name) {
    return (GoReferenceExpression)createExpression(project, name);
  }

  @NotNull
  public static PsiElement createComma(@NotNull Project project) {
    return createExpression(project, "f(a, b)").getNode().findChildByType(GoTypes.ARGUMENT_LIST).findChildByType(GoTypes.COMMA).getPsi();
  }

  /** A type parsed from its text; the context element is where the type will be used. */
  @NotNull
  public static GoType createType(@NotNull Project project, @NotNull String text, @Nullable PsiElement context) {
    PsiFile file = createFileFromText(project, "package a\ntype _ " + text);
    GoType type = PsiTreeUtil.getChildOfType(PsiTreeUtil.findChildOfType(file, GoSpecType.class), GoType.class);
    if (type == null) throw new IllegalArgumentException("Not a type: " + text);
    return type;
  }

  /** A type parsed from its text, with no context to resolve it in. */
  @NotNull
  public static GoType createTypeCheap(@NotNull Project project, @NotNull String text) {
    return createType(project, text, null);
  }

  @NotNull
  public static GoStringLiteral createStringLiteral(@NotNull Project project, @NotNull String text) {
    return (GoStringLiteral)createExpression(project, text);
  }
}
