package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/**
 * Text between placeholders, printed as it is.
 */
public final class GoFmtStringText extends GoFmtStringToken {
  public GoFmtStringText(@NotNull String text, int start) {
    super(text, start);
  }
}
