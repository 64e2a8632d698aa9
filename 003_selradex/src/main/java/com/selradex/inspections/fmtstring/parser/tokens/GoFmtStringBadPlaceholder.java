package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/**
 * A placeholder fmt cannot read: no verb at the end of the string, or a bad argument index.
 */
public final class GoFmtStringBadPlaceholder extends GoFmtStringToken {
  public GoFmtStringBadPlaceholder(@NotNull String text, int start) {
    super(text, start);
  }
}
