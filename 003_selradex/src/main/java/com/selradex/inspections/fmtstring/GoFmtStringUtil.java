package com.selradex.inspections.fmtstring;

import com.selradex.inspections.core.GoCallableDescriptor;
import com.selradex.inspections.core.GoCallableDescriptorSet;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.selradex.inspections.core.GoMethodDescriptor;
import com.selradex.inspections.fmtstring.parser.GoFmtStringParser;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoStringLiteral;
import com.selradex.util.Value;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Format strings of printf-like calls: the parsed tokens and the arguments their placeholders take.
 */
public final class GoFmtStringUtil {
  /** The printf-like functions and methods, with the position of the format string among the arguments. */
  private static final Map<GoCallableDescriptor, Integer> FORMATTING_FUNCTIONS = Map.ofEntries(
    Map.entry(GoFunctionDescriptor.of("fmt.Printf"), 0),
    Map.entry(GoFunctionDescriptor.of("fmt.Sprintf"), 0),
    Map.entry(GoFunctionDescriptor.of("fmt.Errorf"), 0),
    Map.entry(GoFunctionDescriptor.of("fmt.Fprintf"), 1),
    Map.entry(GoFunctionDescriptor.of("fmt.Appendf"), 1),
    Map.entry(GoFunctionDescriptor.of("fmt.Scanf"), 0),
    Map.entry(GoFunctionDescriptor.of("fmt.Sscanf"), 1),
    Map.entry(GoFunctionDescriptor.of("fmt.Fscanf"), 1),
    Map.entry(GoFunctionDescriptor.of("log.Printf"), 0),
    Map.entry(GoFunctionDescriptor.of("log.Fatalf"), 0),
    Map.entry(GoFunctionDescriptor.of("log.Panicf"), 0),
    Map.entry(GoMethodDescriptor.of("(*log.Logger).Printf"), 0),
    Map.entry(GoMethodDescriptor.of("(*log.Logger).Fatalf"), 0),
    Map.entry(GoMethodDescriptor.of("(*log.Logger).Panicf"), 0),
    Map.entry(GoMethodDescriptor.of("(*testing.common).Errorf"), 0),
    Map.entry(GoMethodDescriptor.of("(*testing.common).Fatalf"), 0),
    Map.entry(GoMethodDescriptor.of("(*testing.common).Logf"), 0),
    Map.entry(GoMethodDescriptor.of("(*testing.common).Skipf"), 0)
  );
  private static final GoCallableDescriptorSet FORMATTING_FUNCTIONS_SET = new GoCallableDescriptorSet(FORMATTING_FUNCTIONS.keySet());
  private static final Set<String> SCAN_FUNCTIONS = Set.of("Scanf", "Sscanf", "Fscanf");

  private GoFmtStringUtil() {
  }

  /** The tokens of a string literal's value, at offsets in the value. */
  @NotNull
  public static List<GoFmtStringToken> parse(@NotNull GoStringLiteral literal) {
    Value<String> value = literal.getValue();
    return value != null && value.getString() != null ? GoFmtStringParser.parse(value.getString()) : List.of();
  }

  /** The printf-like function the literal is an argument of, as the call resolves; null for any other call. */
  @Nullable
  public static FmtFunctionInfo findFormattingFunction(@NotNull GoStringLiteral literal) {
    GoCallExpr call = literal.getParent() instanceof GoArgumentList ? ObjectUtils.tryCast(literal.getParent().getParent(), GoCallExpr.class) : null;
    GoCallableDescriptor descriptor = call != null ? FORMATTING_FUNCTIONS_SET.find(call, true) : null;
    if (descriptor == null) return null;
    String name = descriptor instanceof GoFunctionDescriptor ? ((GoFunctionDescriptor)descriptor).name() : ((GoMethodDescriptor)descriptor).name();
    return new FmtFunctionInfo(call, FORMATTING_FUNCTIONS.get(descriptor), SCAN_FUNCTIONS.contains(name));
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

  public static final class FmtFunctionInfo {
    private final GoCallExpr myCall;
    private final int myFmtStringIndex;
    private final boolean myScanFunction;

    private FmtFunctionInfo(@NotNull GoCallExpr call, int fmtStringIndex, boolean scanFunction) {
      myCall = call;
      myFmtStringIndex = fmtStringIndex;
      myScanFunction = scanFunction;
    }

    @NotNull
    public GoCallExpr getCallExpression() {
      return myCall;
    }

    /** Whether the function reads its arguments (Scanf) instead of printing them. */
    public boolean isScanFunction() {
      return myScanFunction;
    }

    /** The format string and the arguments after it; null when the call has no argument at the format string's place. */
    @Nullable
    public FmtCallArguments getFmtStringAndRestArguments() {
      List<GoExpression> arguments = myCall.getArgumentList() != null ? myCall.getArgumentList().getExpressionList() : List.of();
      return arguments.size() > myFmtStringIndex
             ? new FmtCallArguments(arguments.get(myFmtStringIndex), arguments.subList(myFmtStringIndex + 1, arguments.size()))
             : null;
    }
  }

  public static final class FmtCallArguments {
    private final GoExpression myFmtString;
    private final List<GoExpression> myRestArguments;

    private FmtCallArguments(@NotNull GoExpression fmtString, @NotNull List<GoExpression> restArguments) {
      myFmtString = fmtString;
      myRestArguments = restArguments;
    }

    @NotNull
    public GoExpression getFmtString() {
      return myFmtString;
    }

    @NotNull
    public List<GoExpression> getRestArguments() {
      return myRestArguments;
    }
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
