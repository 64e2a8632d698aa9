package com.selradex.psi;

import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoType extends GoCompositeElement {
  @NotNull
  String getPresentationText();

  @Nullable
  GoTypeArguments getTypeArguments();

  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();

  @NotNull
  GoType getUnderlyingType(@Nullable ResolveState state);

  @Nullable
  PsiElement resolve(@Nullable ResolveState state);

  @NotNull
  GoInstantiatedElement toInstantiated();
}
