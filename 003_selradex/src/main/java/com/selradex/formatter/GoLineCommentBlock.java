package com.selradex.formatter;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

/**
 * Line comments as the formatter sees them: directives are comments for the tools, not for people, and are kept as
 * they are written.
 */
public final class GoLineCommentBlock {
  private static final Pattern STANDARD_DIRECTIVE = Pattern.compile("(line |extern |export |[a-z0-9]+:[a-z0-9]).*", Pattern.DOTALL);

  private GoLineCommentBlock() {
  }

  /** A directive of the Go tools, the text after {@code //}: {@code go:generate ...}, {@code line ...}, {@code export ...}. */
  public static boolean isStandardDirectiveComment(@NotNull String commentText) {
    return STANDARD_DIRECTIVE.matcher(commentText).matches();
  }

  /** A directive of the IDE, the text after {@code //}: {@code noinspection ...} to suppress an inspection. */
  public static boolean isGolandDirectiveComment(@NotNull String commentText) {
    return commentText.startsWith("noinspection ") || commentText.startsWith("goland:");
  }
}
