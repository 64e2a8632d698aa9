package com.selradex.intentions.expressions.structLiteral;

import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The struct literal at an element: its struct type, its value in braces, and the fields it already sets.
 */
public final class GoFillStructInfo {
  private final GoStructType myStructType;
  private final GoLiteralValue myLiteralValue;
  private final Map<GoNamedElement, GoElement> myFilledFields;

  private GoFillStructInfo(@NotNull GoStructType structType, @NotNull GoLiteralValue literalValue, @NotNull Map<GoNamedElement, GoElement> filledFields) {
    myStructType = structType;
    myLiteralValue = literalValue;
    myFilledFields = filledFields;
  }

  /**
   * The literal of a struct type the element is in (on its type or in its braces, not in a nested literal); null when
   * there is none, when its elements are not all keyed by field names, or when it is empty or has every field and
   * that is not allowed.
   */
  @Nullable
  public static GoFillStructInfo get(@NotNull PsiElement element, boolean availableOnEmptyLiteral, boolean availableWhenAllFieldsFilled,
                                     boolean forCompletion) {
    GoCompositeLit literal = PsiTreeUtil.getParentOfType(element, GoCompositeLit.class);
    GoLiteralValue value = literal != null ? literal.getLiteralValue() : null;
    if (value == null || PsiTreeUtil.getParentOfType(element, GoLiteralValue.class, true, GoCompositeLit.class) != null &&
                         PsiTreeUtil.getParentOfType(element, GoLiteralValue.class) != value) {
      return null;
    }
    GoType type = literal.getGoType(null);
    GoType underlying = type != null ? GoTypeUtil.getCoreType(type, null) : null;
    if (!(underlying instanceof GoStructType)) return null;
    GoStructType struct = (GoStructType)underlying;
    Map<GoNamedElement, GoElement> filled = new LinkedHashMap<>();
    for (GoElement field : value.getElementList()) {
      GoKey key = PsiTreeUtil.getChildOfType(field, GoKey.class);
      GoNamedElement definition = key == null ? null
        : struct.getFieldDefinitions().stream().filter(d -> key.getText().equals(d.getName())).findFirst().orElse(null);
      if (definition == null) return null;
      filled.put(definition, field);
    }
    if (filled.isEmpty() && !availableOnEmptyLiteral) return null;
    if (filled.size() == struct.getFieldDefinitions().size() && !availableWhenAllFieldsFilled) return null;
    return new GoFillStructInfo(struct, value, filled);
  }

  @NotNull
  public GoStructType getStructType() {
    return myStructType;
  }

  @NotNull
  public GoLiteralValue getLiteralValue() {
    return myLiteralValue;
  }

  /** The fields the literal sets, each with its element. */
  @NotNull
  public Map<GoNamedElement, GoElement> getFilledFields() {
    return myFilledFields;
  }
}
