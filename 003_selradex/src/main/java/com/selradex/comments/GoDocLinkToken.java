package com.selradex.comments;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The text between the brackets of a doc link in a Go doc comment: {@code [Name]}, {@code [Name.Method]},
 * {@code [pkg.Name]}, {@code [import/path.Name.Method]}, each with an optional leading {@code *}. Each dot-separated
 * part has its range in the text; the first part may be an import path (with slashes and dots before its last slash).
 */
public final class GoDocLinkToken {
  private static final Pattern SYNTAX = Pattern.compile("\\*?((?:[\\w.\\-~]+/)*[\\p{L}_][\\p{L}\\p{N}_]*)(\\.[\\p{L}_][\\p{L}\\p{N}_]*){0,2}");
  private static final Pattern PART = Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_]*");

  private final String myText;
  private final List<TextRange> myParts;

  private GoDocLinkToken(@NotNull String text, @NotNull List<TextRange> parts) {
    myText = text;
    myParts = parts;
  }

  /** The token of a doc link's text, or null when the text is not in the form of a doc link. */
  public static @Nullable GoDocLinkToken parse(@NotNull String text) {
    Matcher matcher = SYNTAX.matcher(text);
    if (!matcher.matches()) return null;
    List<TextRange> parts = new ArrayList<>();
    int start = matcher.start(1);
    parts.add(new TextRange(start, matcher.end(1)));
    Matcher part = PART.matcher(text);
    for (int offset = matcher.end(1); offset < text.length(); offset = part.end()) {
      part.find(offset + 1);
      parts.add(new TextRange(part.start(), part.end()));
    }
    return new GoDocLinkToken(text, parts);
  }

  public @NotNull String getText() {
    return myText;
  }

  /** The ranges of the dot-separated parts; the first may be an import path. */
  public @NotNull List<TextRange> getParts() {
    return myParts;
  }

  public @NotNull String getPartText(int index) {
    return myParts.get(index).substring(myText);
  }

  /** Whether the first part holds a slash, so it can only be an import path. */
  public boolean hasImportPath() {
    return getPartText(0).contains("/");
  }
}
