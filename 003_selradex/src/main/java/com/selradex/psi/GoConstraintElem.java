/*
 * A composite element holding a list of constraint terms that is never null.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoConstraintElem extends GoCompositeElement {
  @NotNull
  List<GoConstraintTerm> getConstraintTermList();
}
