package com.selradex.editor;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoType;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a signature as parameter info shows them.
 */
public final class GoParameterInfoHandler {
  private GoParameterInfoHandler() {
  }

  /** Each declaration as {@code a, b T} (or {@code xs ...T}); without names, its type once for each parameter it declares. */
  @NotNull
  public static List<String> getParameterPresentations(@NotNull GoParameters parameters, @NotNull Function<GoType, String> typePresentation,
                                                       boolean withoutNames) {
    List<String> result = new ArrayList<>();
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      String type = (declaration.isVariadic() ? "..." : "") + (declaration.getType() != null ? typePresentation.fun(declaration.getType()) : "");
      List<String> names = new ArrayList<>();
      for (GoNamedElement definition : declaration.getParamDefinitionList()) names.add(definition.getName());
      if (names.isEmpty()) {
        result.add(type);
      }
      else if (withoutNames) {
        for (int i = 0; i < names.size(); i++) result.add(type);
      }
      else {
        result.add(String.join(", ", names) + " " + type);
      }
    }
    return result;
  }
}
