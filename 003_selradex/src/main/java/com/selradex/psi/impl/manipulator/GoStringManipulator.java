package com.selradex.psi.impl.manipulator;

import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.AbstractElementManipulator;

import org.jetbrains.annotations.Nullable;

/**
 * Go string literal text: the value range inside the quotes, and changes of it.
 */
public final class GoStringManipulator extends AbstractElementManipulator<GoStringLiteral> {
  /**
   * The value of a quoted or raw string literal, with \" and \\ unescaped; other text as it is, and null for null.
   */
  public static String unquote(@Nullable String text) {
    if (text == null) return null;
    if (text.length() >= 2 && text.startsWith("`") && text.endsWith("`")) return text.substring(1, text.length() - 1);
    if (text.length() < 2 || !text.startsWith("\"") || !text.endsWith("\"")) return text;
    StringBuilder result = new StringBuilder();
    for (int i = 1; i < text.length() - 1; i++) {
      char c = text.charAt(i);
      if (c == '\\' && i + 1 < text.length() - 1) c = text.charAt(++i);
      result.append(c);
    }
    return result.toString();
  }

  @Override
  public TextRange getRangeInElement(GoStringLiteral element) {
    return element.getTextLength() < 2 ? new TextRange(0, element.getTextLength()) : new TextRange(1, element.getTextLength() - 1);
  }

  @Override
  public GoStringLiteral handleContentChange(GoStringLiteral element, TextRange range, String newContent) {
    String text = range.replace(element.getText(), newContent);
    return (GoStringLiteral)element.replace(GoElementFactory.createExpression(element.getProject(), text));
  }
}
