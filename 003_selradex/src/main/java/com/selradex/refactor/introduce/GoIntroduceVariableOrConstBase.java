package com.selradex.refactor.introduce;

import com.intellij.psi.PsiElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the introduce variable and constant refactorings.
 */
public abstract class GoIntroduceVariableOrConstBase {
  /**
   * The arguments a variadic parameter takes, from the first to the last of the call, as the slice they make:
   * {@code f(1, a, b)} with {@code a, b} for {@code ...int} is {@code []int{a, b}}.
   */
  public static final class GoFakeVariadicExpression {
    private final String myText;

    public GoFakeVariadicExpression(@NotNull GoExpression first, @NotNull GoType elementType) {
      List<String> arguments = new ArrayList<>();
      for (PsiElement e = first; e != null; e = e.getNextSibling()) {
        if (e instanceof GoExpression) arguments.add(e.getText());
      }
      myText = "[]" + elementType.getText() + "{" + String.join(", ", arguments) + "}";
    }

    @NotNull
    public String getText() {
      return myText;
    }
  }
}
