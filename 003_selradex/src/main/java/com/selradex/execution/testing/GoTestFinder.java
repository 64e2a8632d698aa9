package com.selradex.execution.testing;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.testIntegration.TestFinder;
import java.util.ArrayList;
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
 * Finds Go tests: the functions that `go test` runs from the _test.go files of a package, and the examples of a
 * declaration.
 */
public class GoTestFinder implements TestFinder {
  /** The example functions ({@code func ExampleXxx()}) of the test files of the element's package folder. */
  @NotNull
  public List<GoFunctionDeclaration> findExampleFunctions(@NotNull PsiElement element) {
    PsiFile file = element instanceof PsiDirectory ? null : element.getContainingFile();
    PsiDirectory directory = element instanceof PsiDirectory ? (PsiDirectory)element : file != null ? file.getContainingDirectory() : null;
    List<GoFunctionDeclaration> result = new ArrayList<>();
    for (PsiFile candidate : directory != null ? directory.getFiles() : new PsiFile[0]) {
      if (!(candidate instanceof GoFile) || !isTestFile(candidate)) continue;
      for (GoFunctionDeclaration function : PsiTreeUtil.getChildrenOfTypeAsList(candidate, GoFunctionDeclaration.class)) {
        if (function.getName() != null && hasTestPrefix(function.getName(), "Example")) result.add(function);
      }
    }
    return result;
  }

  /**
   * The name the examples of an element start with: Example for a package, ExampleF for a function or type F, ExampleT_M
   * for a method M of T; null for other elements.
   */
  @Nullable
  public static String getExamplePrefix(@NotNull PsiElement element) {
    if (element instanceof PsiDirectory) return "Example";
    if (element instanceof GoMethodDeclaration) {
      String receiver = GoTypeUtil.getReceiverTypeText(((GoMethodDeclaration)element).getReceiverType());
      return receiver != null ? "Example" + receiver + "_" + ((GoMethodDeclaration)element).getName() : null;
    }
    return element instanceof GoFunctionDeclaration || element instanceof GoTypeSpec ? "Example" + ((GoNamedElement)element).getName() : null;
  }

  /** A function go test runs: TestXxx, BenchmarkXxx, FuzzXxx or ExampleXxx. */
  public static boolean isTestFunction(@Nullable PsiElement element) {
    String name = element instanceof GoFunctionDeclaration ? ((GoFunctionDeclaration)element).getName() : null;
    return name != null && (hasTestPrefix(name, "Test") || hasTestPrefix(name, "Benchmark") || hasTestPrefix(name, "Fuzz") ||
                            hasTestPrefix(name, "Example"));
  }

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
