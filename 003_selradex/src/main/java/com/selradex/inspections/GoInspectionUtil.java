package com.selradex.inspections;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoSignature;
import com.selradex.psi.impl.GoPsiImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoInspectionUtil {
  private GoInspectionUtil() {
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
