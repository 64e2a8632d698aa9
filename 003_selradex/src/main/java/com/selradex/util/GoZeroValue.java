/*
 * Gives the Go source text of a type's zero value by classifying its underlying type, or null when
 * the type is none of the handled kinds.
 */
package com.selradex.util;

import com.intellij.psi.ResolveState;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The zero value of a type, written as Go code: {@code 0}, {@code ""}, {@code false}, {@code nil}, {@code T{}}.
 */
public final class GoZeroValue {
  private final String myText;

  private GoZeroValue(@NotNull String text) {
    myText = text;
  }

  @Nullable
  public static GoZeroValue of(@Nullable GoType type) {
    if (type == null) return null;
    // A type parameter's zero value cannot be written as a literal, so T becomes "*new(T)".
    if (GoTypeUtil.isTypeParameter(type, type)) return new GoZeroValue("*new(" + type.getText() + ")");
    GoType underlying = type.getUnderlyingType((ResolveState)null);
    // Slices are caught here, before the struct-or-array check below, because they share the array
    // or slice type.
    if (underlying instanceof GoPointerType || underlying instanceof GoMapType || underlying instanceof GoChannelType ||
        underlying instanceof GoFunctionType || underlying instanceof GoInterfaceType || GoTypeUtil.isSlice(underlying)) {
      return new GoZeroValue("nil");
    }
    // Uses the type's own text, so arrays and structs give, for example, "[3]int{}" or "Point{}".
    if (underlying instanceof GoStructType || underlying instanceof GoArrayOrSliceType) return new GoZeroValue(type.getText() + "{}");
    if (underlying instanceof GoLightType.LightUntypedType) underlying = ((GoLightType.LightUntypedType)underlying).getDefaultType();
    // Unhandled kinds that are not basic types give null.
    if (!GoTypeUtil.isBasicType(underlying, type)) return null;
    String name = GoTypeUtil.resolveNamedType(underlying, type).getName();
    // Any basic type other than string and bool, including float and complex types, gets "0".
    return new GoZeroValue("string".equals(name) ? "\"\"" : "bool".equals(name) ? "false" : "0");
  }

  @NotNull
  public String getText() {
    return myText;
  }
}
