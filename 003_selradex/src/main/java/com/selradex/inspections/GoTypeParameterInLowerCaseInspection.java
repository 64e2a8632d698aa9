package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports type parameters named with lower-case letters; by convention they are named in upper case.
 */
public class GoTypeParameterInLowerCaseInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new TypeParameterInLowerCaseVisitor(holder);
  }

  /** The names of the type parameters of a list. */
  @NotNull
  public static List<String> getTypeParametersNamesList(@Nullable GoTypeParameters parameters) {
    List<String> names = new ArrayList<>();
    for (GoTypeParamDefinition definition : GoPsiImplUtil.getTypeParamDefinitions(parameters)) {
      if (definition.getName() != null) names.add(definition.getName());
    }
    return names;
  }
}
