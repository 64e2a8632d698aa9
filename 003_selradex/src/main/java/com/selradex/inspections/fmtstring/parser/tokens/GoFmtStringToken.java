package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/**
 * A piece of a format string, with its offsets in the string's value.
 */
public abstract class GoFmtStringToken {
  private final String myText;
  private final int myStart;

  protected GoFmtStringToken(@NotNull String text, int start) {
    myText = text;
    myStart = start;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  public int getStart() {
    return myStart;
  }

  public int getEnd() {
    return myStart + myText.length();
  }
}
