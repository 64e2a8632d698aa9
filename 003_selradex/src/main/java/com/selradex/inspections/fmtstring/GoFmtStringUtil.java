package com.selradex.inspections.fmtstring;

import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Format strings of printf-like calls: the parsed tokens and the arguments their placeholders take.
 */
public final class GoFmtStringUtil {
  private GoFmtStringUtil() {
  }

  @NotNull
  public static List<GoFmtStringPlaceholder> filterPlaceholders(@NotNull List<GoFmtStringToken> tokens) {
    return ContainerUtil.mapNotNull(tokens, token -> token instanceof GoFmtStringPlaceholder ? (GoFmtStringPlaceholder)token : null);
  }

  public static boolean hasExplicitIndices(@NotNull List<GoFmtStringPlaceholder> placeholders) {
    return ContainerUtil.exists(placeholders, placeholder -> ContainerUtil.exists(placeholder.getOperandIndices(), index -> index > 0));
  }

  /**
   * The arguments (0-based, after the format string) each placeholder takes, as fmt counts them: every {@code *}
   * and the verb take the next argument, and {@code [n]} makes the next one the n-th.
   */
  @NotNull
  public static List<Operands> operandsIndices(@NotNull List<GoFmtStringPlaceholder> placeholders) {
    List<Operands> result = new ArrayList<>();
    int next = 0;
    for (GoFmtStringPlaceholder placeholder : placeholders) {
      int index = -1;
      for (int explicitIndex : placeholder.getOperandIndices()) {
        if (explicitIndex > 0) next = explicitIndex - 1;
        index = next++;
      }
      result.add(new Operands(index));
    }
    return result;
  }

  public static final class Operands {
    private final int myVerbIndex;

    private Operands(int verbIndex) {
      myVerbIndex = verbIndex;
    }

    /** The argument the verb prints. */
    public int getVerbIndex() {
      return myVerbIndex;
    }
  }
}
