package com.selradex.execution.testing;

import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * Finds Go tests: the functions that `go test` runs from the _test.go files of a package.
 */
public class GoTestFinder {
  public static boolean isTestFile(@Nullable PsiFile file) {
    return file != null && file.getName().endsWith("_test.go");
  }

  /** A fuzz test: {@code func FuzzXxx(f *testing.F)} in a test file. */
  public static boolean isFuzzingFunction(@NotNull GoFunctionDeclaration function) {
    PsiElement identifier = function.getIdentifier();
    if (!isTestFile(function.getContainingFile()) || identifier == null || !hasTestPrefix(identifier.getText(), "Fuzz")) return false;
    GoParameters parameters = PsiTreeUtil.getChildOfType(PsiTreeUtil.getChildOfType(function, GoSignature.class), GoParameters.class);
    List<GoParameterDeclaration> declarations = parameters == null ? List.of() : parameters.getParameterDeclarationList();
    GoType type = declarations.size() == 1 ? PsiTreeUtil.getChildOfType(declarations.get(0), GoType.class) : null;
    return type != null && type.getText().replaceAll("\\s", "").equals("*testing.F");
  }

  /** Whether a name is the prefix alone or the prefix followed by a character that is not a lower-case letter. */
  private static boolean hasTestPrefix(@NotNull String name, @NotNull String prefix) {
    return name.startsWith(prefix) && (name.length() == prefix.length() || !Character.isLowerCase(name.charAt(prefix.length())));
  }
}
