package com.selradex.inspections;

import com.selradex.go.GoInheritorsSearch;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.impl.GoPsiImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoInspectionUtil {
  /** Searching the usages of a name is cheap when few files of the project hold its text. */
  private static final int MAX_FILES_TO_SEARCH = 100;

  private GoInspectionUtil() {
  }

  public static boolean isCheapEnoughToSearch(@NotNull GoNamedElement element) {
    String name = element.getName();
    if (name == null) return false;
    int files = 0;
    for (GoFile file : GoInheritorsSearch.getProjectGoFiles(element.getProject())) {
      if (file.getText().contains(name) && ++files > MAX_FILES_TO_SEARCH) return false;
    }
    return true;
  }

  /**
   * Whether a call has an argument for each parameter: f(g()) counts the results of g; a variadic parameter may get
   * any number of arguments, with allowOmittedVariadic none as well.
   */
  public static boolean areAllArgumentsSpecified(@NotNull GoCallExpr call, @NotNull GoSignature signature, boolean allowOmittedVariadic) {
    List<GoExpression> arguments = call.getArgumentList() != null ? call.getArgumentList().getExpressionList() : List.of();
    int count = arguments.size() == 1 && arguments.get(0) instanceof GoCallExpr
                ? Math.max(1, GoPsiImplUtil.getCallResultTypes((GoCallExpr)arguments.get(0), null).size())
                : arguments.size();
    int parameters = GoPsiImplUtil.getParameterTypes(signature).size();
    List<GoParameterDeclaration> declarations = signature.getParameters() != null ? signature.getParameters().getParameterDeclarationList() : List.of();
    boolean variadic = !declarations.isEmpty() && declarations.get(declarations.size() - 1).isVariadic();
    if (!variadic) return count == parameters;
    return count >= (allowOmittedVariadic ? parameters - 1 : parameters);
  }
}
