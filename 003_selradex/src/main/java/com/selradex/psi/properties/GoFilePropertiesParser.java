/*
 * Reads the imports of a Go file straight from the lexer's tokens, without a tree. The package
 * clause must come first, then each import declaration, single or parenthesized, is read spec by
 * spec. parseImports and importSpec share one lexer, and each step first moves past whitespace,
 * comments and semicolons with skip, then leaves the lexer on the token after what it consumed.
 */
package com.selradex.psi.properties;

import com.selradex.GoLexer;
import com.selradex.GoParserDefinition;
import com.selradex.codeInsight.imports.GoImport;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import static com.selradex.GoTypes.*;

/**
 * Reads the head of a Go file from its tokens alone, without building its tree.
 */
public class GoFilePropertiesParser {
  /**
   * Semicolons are skipped too, so those the lexer inserts at line ends never stop the scan.
   */
  private static final TokenSet SKIPPED = TokenSet.create(TokenType.WHITE_SPACE, GoParserDefinition.Lazy.LINE_COMMENT,
                                                          GoParserDefinition.Lazy.MULTILINE_COMMENT, SEMICOLON, SEMICOLON_SYNTHETIC);

  /**
   * The import specs that follow the package clause, up to the first other declaration or the first malformed spec.
   */
  @NotNull
  public List<GoImport> parseImports(@NotNull CharSequence text) {
    List<GoImport> result = new ArrayList<>();
    Lexer lexer = new GoLexer();
    lexer.start(text);
    // A file that does not open with a package clause yields an empty list.
    if (skip(lexer) != PACKAGE) return result;
    lexer.advance();
    if (skip(lexer) != IDENTIFIER) return result;
    lexer.advance();
    while (skip(lexer) == IMPORT) {
      lexer.advance();
      if (skip(lexer) != LPAREN) {
        // A malformed single spec ends the scan, but the specs read so far are kept.
        if (!importSpec(lexer, result)) break;
        continue;
      }
      lexer.advance();
      while (skip(lexer) != RPAREN) {
        // At the end of the text skip returns null, which is not RPAREN, so an unclosed group ends
        // the scan here.
        if (!importSpec(lexer, result)) return result;
      }
      lexer.advance();
    }
    return result;
  }

  private static boolean importSpec(@NotNull Lexer lexer, @NotNull List<GoImport> result) {
    String alias = null;
    if (skip(lexer) == IDENTIFIER || lexer.getTokenType() == DOT) {
      alias = lexer.getTokenText();
      lexer.advance();
    }
    if (skip(lexer) != STRING && lexer.getTokenType() != RAW_STRING) return false;
    String path = lexer.getTokenText();
    // The quotes are stripped only when the first and last characters match; an unterminated path
    // gives an empty string.
    result.add(new GoImport(alias, path.length() > 1 && path.endsWith(path.substring(0, 1)) ? path.substring(1, path.length() - 1) : ""));
    lexer.advance();
    return true;
  }

  private static IElementType skip(@NotNull Lexer lexer) {
    while (lexer.getTokenType() != null && SKIPPED.contains(lexer.getTokenType())) lexer.advance();
    return lexer.getTokenType();
  }
}
