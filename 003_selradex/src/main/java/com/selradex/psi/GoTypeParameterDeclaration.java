/*
 * One declaration in a type parameter list: the parameter definitions it names and the optional
 * constraint element they are declared with.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeParameterDeclaration extends GoCompositeElement {
  @NotNull
  List<GoTypeParamDefinition> getTypeParamDefinitionList();

  @Nullable
  GoConstraintElem getConstraintElem();
}
