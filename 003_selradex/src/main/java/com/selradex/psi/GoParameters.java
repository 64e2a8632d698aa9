package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GoParameters extends GoCompositeElement {
  @NotNull
  List<GoParameterDeclaration> getParameterDeclarationList();

  /** The named parameters of every declaration, in order. */
  @NotNull
  List<GoParamDefinition> getDefinitionList();
}
