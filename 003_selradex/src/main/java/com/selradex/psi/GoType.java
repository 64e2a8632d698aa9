package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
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

  /** The underlying type, with the names resolved where the context element is. */
  @NotNull
  default GoType getUnderlyingType(@Nullable PsiElement context) {
    return getUnderlyingType(context != null ? GoPsiImplUtil.createContextOnElement(context) : null);
  }

  /** The declaration the type names, resolved where the context element is. */
  @Nullable
  default PsiElement resolve(@Nullable PsiElement context) {
    return resolve(context != null ? GoPsiImplUtil.createContextOnElement(context) : null);
  }

  @NotNull
  GoInstantiatedElement toInstantiated();
}
