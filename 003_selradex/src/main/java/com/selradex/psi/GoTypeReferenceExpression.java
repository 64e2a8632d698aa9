package com.selradex.psi;

import com.selradex.psi.impl.GoTypeParametersAwareTypeReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeReferenceExpression extends GoResolvable, GoQualifier, GoQualifierOwner, StubBasedPsiElement<StubElement<?>> {
  @NotNull
  @Override
  GoTypeParametersAwareTypeReference getReference();

  @Nullable
  PsiElement resolve(@Nullable ResolveState state);

  /** The type the reference names: a named type's spec type or a type parameter. */
  @Nullable
  GoType resolveType(@Nullable ResolveState state);
}
