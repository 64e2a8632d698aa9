package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/**
 * A percent verb, {@code %%} (flags, width and precision between the two are allowed and ignored); it takes no
 * argument.
 */
public final class GoFmtStringEscapedPercent extends GoFmtStringToken {
  public GoFmtStringEscapedPercent(@NotNull String text, int start) {
    super(text, start);
  }
}
