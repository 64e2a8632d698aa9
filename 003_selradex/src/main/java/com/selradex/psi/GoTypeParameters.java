/*
 * A type parameter list, made of a list of type parameter declarations.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoTypeParameters extends GoCompositeElement {
  @NotNull
  List<GoTypeParameterDeclaration> getTypeParameterDeclarationList();
}
