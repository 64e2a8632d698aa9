package com.selradex.psi;

import com.selradex.psi.impl.GoResolveResult;
import com.selradex.psi.impl.GoTypeParametersAwareReference;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoReferenceExpression extends GoExpression, GoResolvable, GoQualifier, GoQualifierOwner {
  @NotNull
  @Override
  GoTypeParametersAwareReference getReference();

  /** The qualifier when it is an expression (x in x.f), not a package name. */
  @Nullable
  GoExpression getExpressionQualifier();

  @Nullable
  GoResolveResult getGoResolveResult(@Nullable ResolveState state);
}
