/*
 * Writes the missing fields into a struct literal. fill walks the struct's fields in declaration
 * order, keeping the text the literal already has and adding the requested missing fields with
 * text from value. The joined text becomes a new braces node that replaces the old one, and then
 * the parent is reformatted and the caret moved past it.
 */
package com.selradex.intentions.expressions.structLiteral;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.util.GoZeroValue;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Writes the missing fields of a struct literal, each with its zero value; in recursive mode a field of a struct type
 * gets a literal of that type with its fields filled too (a type already being filled further out gets {@code T{}}).
 */
public final class GoFillStructHandler {
  private final boolean myRecursive;
  private final boolean myMultiline;

  public GoFillStructHandler(boolean recursive, boolean multiline, boolean removeKeys, boolean interactive) {
    myRecursive = recursive;
    myMultiline = multiline;
  }

  /** Whether a field of the struct has a struct type, so that recursive filling adds more than zero values. */
  public static boolean canFillRecursively(@NotNull GoStructType type) {
    return type.getFieldDefinitions().stream().anyMatch(field -> structOf(field.getGoType(null)) != null);
  }

  public void fill(@NotNull Project project, @NotNull Editor editor, @NotNull GoFillStructInfo info, @NotNull Predicate<GoNamedElement> shouldFill) {
    List<String> elements = new ArrayList<>();
    for (GoNamedElement field : info.getStructType().getFieldDefinitions()) {
      // An existing element keeps its written text but goes to its field's declaration position,
      // so a literal written out of order also gets reordered.
      GoElement filled = info.getFilledFields().get(field);
      if (filled != null) elements.add(filled.getText());
      else if (!field.isBlank() && shouldFill.test(field)) elements.add(field.getName() + ": " + value(field.getGoType(null), new HashSet<>()));
    }
    PsiElement value = info.getLiteralValue().replace(literalValue(project, elements));
    GoFormatterUtil.reformat(value.getParent());
    editor.getCaretModel().moveToOffset(value.getTextRange().getEndOffset());
  }

  @NotNull
  private String value(@Nullable GoType type, @NotNull Set<GoStructType> outer) {
    GoStructType struct = myRecursive ? structOf(type) : null;
    // add fails when this struct is already being expanded further up the chain, which stops
    // endless recursion; a type with no zero-value text gets nil.
    if (struct == null || !outer.add(struct)) {
      GoZeroValue zero = GoZeroValue.of(type);
      return zero != null ? zero.getText() : "nil";
    }
    List<String> elements = new ArrayList<>();
    for (GoNamedElement field : struct.getFieldDefinitions()) {
      if (!field.isBlank()) elements.add(field.getName() + ": " + value(field.getGoType(null), outer));
    }
    // Only ancestors block expansion: removing the struct here lets sibling fields of the same
    // type be expanded again.
    outer.remove(struct);
    return type.getText() + join(elements);
  }

  @Nullable
  private static GoStructType structOf(@Nullable GoType type) {
    // Named types resolve to their underlying type, so a named struct counts as a struct; a
    // pointer to a struct does not.
    GoType underlying = type != null ? type.getUnderlyingType((ResolveState)null) : null;
    return underlying instanceof GoStructType ? (GoStructType)underlying : null;
  }

  @NotNull
  private PsiElement literalValue(@NotNull Project project, @NotNull List<String> elements) {
    // The elements are parsed inside a throwaway composite literal with a one-letter type text,
    // only to obtain its literal value node.
    return ((GoCompositeLit)GoElementFactory.createExpression(project, "T" + join(elements))).getLiteralValue();
  }

  @NotNull
  private String join(@NotNull List<String> elements) {
    if (elements.isEmpty()) return "{}";
    // Multiline puts each element on its own line with a trailing comma, which Go needs before a
    // brace on a new line: A: 0 and B: 1 give {\nA: 0,\nB: 1,\n}, and one-line gives {A: 0, B: 1}.
    return myMultiline ? "{\n" + String.join(",\n", elements) + ",\n}" : "{" + String.join(", ", elements) + "}";
  }
}
