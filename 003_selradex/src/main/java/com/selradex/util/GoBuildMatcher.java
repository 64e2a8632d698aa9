package com.selradex.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Function;

/**
 * Whether a build constraint holds in a build environment.
 */
public final class GoBuildMatcher {
  private GoBuildMatcher() {
  }

  public enum MatchingReason {
    /** A build tag of the constraint is not satisfied. */
    TAG,
    /** The constraint is not a valid expression; it holds in no environment. */
    SYNTAX
  }

  /**
   * A match, or a mismatch with its reason. A syntax mismatch stays one whatever it is combined with.
   */
  public static final class MatchingResult {
    public static final MatchingResult MATCH = new MatchingResult(null);

    private final MatchingReason myMismatchReason;

    private MatchingResult(@Nullable MatchingReason mismatchReason) {
      myMismatchReason = mismatchReason;
    }

    @NotNull
    public static MatchingResult mismatch(@NotNull MatchingReason reason) {
      return new MatchingResult(reason);
    }

    @NotNull
    public MatchingResult invert() {
      if (myMismatchReason == MatchingReason.SYNTAX) return this;
      return myMismatchReason == null ? mismatch(MatchingReason.TAG) : MATCH;
    }

    /**
     * Every operand matches; no operands is a match. Every operand is evaluated, so a syntax error anywhere wins.
     */
    @NotNull
    public static <T> MatchingResult and(@NotNull Iterable<T> operands, @NotNull Function<? super T, MatchingResult> eval) {
      MatchingResult result = MATCH;
      for (T operand : operands) result = combine(result, eval.apply(operand), false);
      return result;
    }

    /**
     * Some operand matches; no operands is a mismatch. Every operand is evaluated, so a syntax error anywhere wins.
     */
    @NotNull
    public static <T> MatchingResult or(@NotNull Iterable<T> operands, @NotNull Function<? super T, MatchingResult> eval) {
      MatchingResult result = mismatch(MatchingReason.TAG);
      for (T operand : operands) result = combine(result, eval.apply(operand), true);
      return result;
    }

    @NotNull
    private static MatchingResult combine(@NotNull MatchingResult left, @NotNull MatchingResult right, boolean or) {
      if (left.myMismatchReason == MatchingReason.SYNTAX) return left;
      if (right.myMismatchReason == MatchingReason.SYNTAX) return right;
      return (left.myMismatchReason == null) == or ? left : right;
    }

    @Override
    public String toString() {
      return myMismatchReason == null ? "match" : "mismatch (" + myMismatchReason.name().toLowerCase() + ")";
    }
  }
}
