/*
 * Turns each type-parameter declaration into one string. The constraint's terms are rendered
 * through the given type function, prefixed with ~ where marked, and joined by " | ". The result
 * is then either put after the names or repeated once for each name.
 */
package com.selradex.editor;

import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParameters;
import com.intellij.util.Function;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameters of a generic declaration as type-argument info shows them.
 */
public final class GoTypeArgumentsParameterInfoHandler {
  private GoTypeArgumentsParameterInfoHandler() {
  }

  /** Each declaration as {@code K, V constraint} with the constraint's terms joined by |; without names, the constraint once for each. */
  @NotNull
  public static List<String> getTypeParameterPresentations(@NotNull GoTypeParameters parameters, @NotNull Function<GoType, String> typePresentation,
                                                           boolean withoutNames) {
    List<String> result = new ArrayList<>();
    for (GoTypeParameterDeclaration declaration : parameters.getTypeParameterDeclarationList()) {
      // A declaration without a constraint gets no terms, so its type string is empty.
      GoConstraintElem constraint = declaration.getConstraintElem();
      List<String> terms = new ArrayList<>();
      for (GoConstraintTerm term : constraint != null ? constraint.getConstraintTermList() : List.<GoConstraintTerm>of()) {
        // A term with no type still adds "~" or an empty string, so it keeps its place in the
        // join.
        terms.add((term.hasTilde() ? "~" : "") + (term.getType() != null ? typePresentation.fun(term.getType()) : ""));
      }
      List<String> names = new ArrayList<>();
      for (GoNamedElement definition : declaration.getTypeParamDefinitionList()) names.add(definition.getName());
      String type = String.join(" | ", terms);
      if (withoutNames) {
        // For example, K, V comparable gives "comparable" twice; a declaration with no names adds
        // nothing here.
        for (int i = 0; i < names.size(); i++) result.add(type);
      }
      else {
        // An empty constraint leaves only the names, with no trailing space, as in "K, V".
        result.add(String.join(", ", names) + (type.isEmpty() ? "" : " " + type));
      }
    }
    return result;
  }
}
