package com.selradex.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.Objects;

/**
 * The value of a Go constant: a boolean, an integer, a floating-point number or a string, with the precision of an
 * untyped constant; T is the kind of its value.
 */
public final class Value<T> {
  private final Object myValue;

  private Value(@NotNull Object value) {
    myValue = value;
  }

  @NotNull
  public static Value<Boolean> of(boolean value) {
    return new Value<>(value);
  }

  @NotNull
  public static Value<BigInteger> of(@NotNull BigInteger value) {
    return new Value<>(value);
  }

  @NotNull
  public static Value<BigDecimal> of(@NotNull BigDecimal value) {
    return new Value<>(value);
  }

  @NotNull
  public static Value<String> of(@NotNull String value) {
    return new Value<>(value);
  }

  /** The text of a string constant, else null. */
  @Nullable
  public String getString() {
    return myValue instanceof String ? (String)myValue : null;
  }

  @Nullable
  public BigInteger getInteger() {
    return myValue instanceof BigInteger ? (BigInteger)myValue : null;
  }

  @Nullable
  public Boolean getBoolean() {
    return myValue instanceof Boolean ? (Boolean)myValue : null;
  }

  /** The number as a decimal, for an integer or a floating-point constant. */
  @Nullable
  public BigDecimal getDecimal() {
    return myValue instanceof BigInteger ? new BigDecimal((BigInteger)myValue) : myValue instanceof BigDecimal ? (BigDecimal)myValue : null;
  }

  /** The value of an arithmetic or bitwise operation, null when it has none (a division by zero, mixed kinds). */
  @Nullable
  public Value<?> apply(@NotNull String operator, @NotNull Value<?> right) {
    if (myValue instanceof String && right.myValue instanceof String) return "+".equals(operator) ? of(myValue + (String)right.myValue) : null;
    BigInteger a = getInteger();
    BigInteger b = right.getInteger();
    if (a != null && b != null) {
      switch (operator) {
        case "+": return of(a.add(b));
        case "-": return of(a.subtract(b));
        case "*": return of(a.multiply(b));
        case "/": return b.signum() == 0 ? null : of(a.divide(b));
        case "%": return b.signum() == 0 ? null : of(a.remainder(b));
        case "&": return of(a.and(b));
        case "|": return of(a.or(b));
        case "^": return of(a.xor(b));
        case "&^": return of(a.andNot(b));
        case "<<": return b.bitLength() > 16 ? null : of(a.shiftLeft(b.intValue()));
        case ">>": return b.bitLength() > 16 ? null : of(a.shiftRight(b.intValue()));
        default: return null;
      }
    }
    BigDecimal x = getDecimal();
    BigDecimal y = right.getDecimal();
    if (x == null || y == null) return null;
    switch (operator) {
      case "+": return of(x.add(y));
      case "-": return of(x.subtract(y));
      case "*": return of(x.multiply(y));
      case "/": return y.signum() == 0 ? null : of(x.divide(y, MathContext.DECIMAL128));
      default: return null;
    }
  }

  /** The result of a comparison, null when the values cannot be compared. */
  @Nullable
  public Boolean compare(@NotNull String operator, @NotNull Value<?> right) {
    int comparison;
    if (myValue instanceof String && right.myValue instanceof String) comparison = ((String)myValue).compareTo((String)right.myValue);
    else if (getDecimal() != null && right.getDecimal() != null) comparison = getDecimal().compareTo(right.getDecimal());
    else if (myValue instanceof Boolean && right.myValue instanceof Boolean) comparison = myValue.equals(right.myValue) ? 0 : 1;
    else return null;
    switch (operator) {
      case "==": return comparison == 0;
      case "!=": return comparison != 0;
      case "<": return comparison < 0;
      case "<=": return comparison <= 0;
      case ">": return comparison > 0;
      case ">=": return comparison >= 0;
      default: return null;
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Value && ((Value<?>)o).myValue.equals(myValue);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(myValue);
  }

  @Override
  public String toString() {
    return myValue instanceof BigDecimal ? ((BigDecimal)myValue).stripTrailingZeros().toPlainString() : myValue.toString();
  }
}
