/*
 * Builds the tree of a go.mod or go.work file as a run of directives, each dispatched on its
 * leading keyword and closed at the end of its line. Line structure comes only from whether a line
 * break precedes the current token. Errors are recorded in place and parsing goes on, so one
 * broken line never stops the rest of the file.
 */
package com.selradex.vgo.mod;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

import static com.selradex.vgo.mod.psi.VgoTypes.*;

/**
 * Parser of the go.mod and go.work directives of Go 1.19: module, go, require, exclude, replace,
 * retract and use, each on one line or as a parenthesised block with one entry per line.
 */
public class VgoParser implements PsiParser {
  /**
   * Paths and versions may be bare, double-quoted or back-quoted.
   */
  private static final TokenSet PATH = TokenSet.create(IDENTIFIER, STRING, RAW_STRING);

  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) new Parsing(builder).directive();
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static final class Parsing {
    private final PsiBuilder b;

    private Parsing(@NotNull PsiBuilder builder) {
      b = builder;
    }

    private boolean at(TokenSet types) {
      return types.contains(b.getTokenType());
    }

    private boolean onSameLine() {
      return !b.eof() && !b.isNewLineBefore();
    }

    /**
     * On a mismatch nothing is consumed, so the next expect sees the same token.
     */
    private void expect(TokenSet types, String what) {
      if (onSameLine() && at(types)) b.advanceLexer();
      else b.error(what + " expected");
    }

    /** Marks what is left of the line as an error. */
    private void endOfLine() {
      if (!onSameLine()) return;
      PsiBuilder.Marker junk = b.mark();
      while (onSameLine()) b.advanceLexer();
      junk.error("New line expected");
    }

    void directive() {
      IElementType keyword = b.getTokenType();
      if (keyword == MODULE) single(MODULE_DIRECTIVE, PATH, "Module path");
      else if (keyword == GO) single(GO_VERSION_DIRECTIVE, TokenSet.create(IDENTIFIER), "Go version");
      else if (keyword == REQUIRE) block(REQUIRE_DIRECTIVE, this::moduleSpec);
      else if (keyword == EXCLUDE) block(EXCLUDE_DIRECTIVE, this::moduleSpec);
      else if (keyword == REPLACE) block(REPLACE_DIRECTIVE, this::replacement);
      else if (keyword == RETRACT) block(RETRACT_DIRECTIVE, this::retractSpec);
      else if (keyword == USE) block(USE_DIRECTIVE, this::moduleSpec);
      else {
        // An unrecognised first word, such as toolchain, and the rest of its line become one error
        // element.
        PsiBuilder.Marker junk = b.mark();
        b.advanceLexer();
        while (onSameLine()) b.advanceLexer();
        junk.error("Unknown directive");
      }
    }

    private void single(IElementType type, TokenSet argument, String what) {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      expect(argument, what);
      endOfLine();
      marker.done(type);
    }

    private void block(IElementType type, Runnable entry) {
      PsiBuilder.Marker marker = b.mark();
      b.advanceLexer();
      // The block form counts only when ( is on the keyword's line; text after it on that line is
      // an error.
      if (onSameLine() && b.getTokenType() == LPAREN) {
        b.advanceLexer();
        endOfLine();
        while (!b.eof() && b.getTokenType() != RPAREN) {
          int offset = b.getCurrentOffset();
          entry.run();
          // If the entry consumed nothing, for instance on a line holding only ], one token is
          // wrapped as an error so the loop always moves on.
          if (b.getCurrentOffset() != offset) continue;
          PsiBuilder.Marker junk = b.mark();
          b.advanceLexer();
          junk.error("Entry expected");
        }
        if (b.getTokenType() == RPAREN) b.advanceLexer();
        else b.error("')' expected");
      }
      else if (onSameLine()) {
        entry.run();
      }
      else {
        b.error("'(' or an entry expected");
      }
      endOfLine();
      marker.done(type);
    }

    /** A module path, with its version when one follows on the same line. */
    private void spec() {
      PsiBuilder.Marker marker = b.mark();
      if (at(PATH)) b.advanceLexer();
      else b.error("Module path expected");
      // The version is optional and must share the line, so require a/b alone still makes a spec;
      // the arrow of a replace is not in PATH and stops it.
      if (onSameLine() && at(PATH)) b.advanceLexer();
      marker.done(MODULE_SPEC);
    }

    private void moduleSpec() {
      spec();
      endOfLine();
    }

    private void replacement() {
      PsiBuilder.Marker marker = b.mark();
      spec();
      expect(TokenSet.create(ARROW), "'=>'");
      // With no arrow, as in a v1 b v2, the error lands at b and b v2 still parses as the
      // replacement.
      if (onSameLine()) spec();
      else b.error("Replacement expected");
      endOfLine();
      marker.done(REPLACEMENT);
    }

    private void retractSpec() {
      PsiBuilder.Marker marker = b.mark();
      if (b.getTokenType() == LBRACK) {
        PsiBuilder.Marker range = b.mark();
        b.advanceLexer();
        // Tracing [v1.0.0]: the first version matches, the comma and second version are both
        // reported missing at ], then ] is consumed.
        expect(PATH, "Version");
        expect(TokenSet.create(COMMA), "','");
        expect(PATH, "Version");
        expect(TokenSet.create(RBRACK), "']'");
        range.done(VERSION_RANGE);
      }
      else if (at(PATH)) {
        b.advanceLexer();
      }
      else {
        b.error("Version expected");
      }
      endOfLine();
      marker.done(RETRACT_SPEC);
    }
  }
}
