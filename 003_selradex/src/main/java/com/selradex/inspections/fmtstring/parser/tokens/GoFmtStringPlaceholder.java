package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A verb with its flags, width and precision, such as {@code %-8.3f} or {@code %[2]*d}.
 */
public final class GoFmtStringPlaceholder extends GoFmtStringToken {
  private final List<Integer> myOperandIndices;

  /**
   * @param operandIndices one entry per argument the placeholder takes, in order (a {@code *} width, a {@code *}
   *                       precision, the verb): the explicit 1-based index written before it, or 0
   */
  public GoFmtStringPlaceholder(@NotNull String text, int start, @NotNull List<Integer> operandIndices) {
    super(text, start);
    myOperandIndices = operandIndices;
  }

  @NotNull
  public List<Integer> getOperandIndices() {
    return myOperandIndices;
  }
}
