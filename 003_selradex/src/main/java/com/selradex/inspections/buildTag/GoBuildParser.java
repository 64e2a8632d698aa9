package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Parses a build constraint as the go command does: || binds weaker than &&, which binds weaker than !, and a
 * double negation is not allowed. The tokens of a // +build line (see GoBuildLexer) parse with the same rules.
 */
public class GoBuildParser implements PsiParser {
  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    parseLight(root, builder);
    return builder.getTreeBuilt();
  }

  /**
   * The root gets one child: the expression, or an error element when text follows it.
   */
  public void parseLight(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    PsiBuilder.Marker expression = builder.mark();
    or(builder);
    if (builder.eof()) {
      expression.drop();
    }
    else {
      while (!builder.eof()) builder.advanceLexer();
      expression.error("unexpected text after the build constraint");
    }
    file.done(root);
  }

  private static void or(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker or = builder.mark();
    and(builder);
    if (builder.getTokenType() != GoBuildToken.OR) {
      or.drop();
      return;
    }
    while (builder.getTokenType() == GoBuildToken.OR) {
      builder.advanceLexer();
      and(builder);
    }
    or.done(GoBuildElementType.OR);
  }

  private static void and(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker and = builder.mark();
    unary(builder);
    if (builder.getTokenType() != GoBuildToken.AND) {
      and.drop();
      return;
    }
    while (builder.getTokenType() == GoBuildToken.AND) {
      builder.advanceLexer();
      unary(builder);
    }
    and.done(GoBuildElementType.AND);
  }

  private static void unary(@NotNull PsiBuilder builder) {
    PsiBuilder.Marker marker = builder.mark();
    IElementType type = builder.getTokenType();
    builder.advanceLexer();
    if (type == GoBuildToken.NOT) {
      if (builder.getTokenType() == GoBuildToken.NOT) builder.error("double negation is not allowed");
      unary(builder);
      marker.done(GoBuildElementType.NOT);
    }
    else if (type == GoBuildToken.LPAREN) {
      or(builder);
      if (builder.getTokenType() == GoBuildToken.RPAREN) builder.advanceLexer();
      else builder.error("')' expected");
      marker.done(GoBuildElementType.PAR);
    }
    else if (type == GoBuildToken.IDENTIFIER) {
      marker.done(GoBuildElementType.TAG);
    }
    else {
      marker.rollbackTo();
      builder.error("build tag expected");
    }
  }
}
