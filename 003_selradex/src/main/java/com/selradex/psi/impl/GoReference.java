package com.selradex.psi.impl;

import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a name in an expression: a variable, constant, function, type or package, or a field or method
 * of the type of its qualifier.
 */
public abstract class GoReference extends GoReferenceBase<GoCompositeElement> {
  protected GoReference(@NotNull GoResolvable o, @NotNull TextRange rangeInElement) {
    super(o, rangeInElement);
  }

  /**
   * The element the qualifier of a qualified name resolves to, which the result depends on besides the name; null
   * when no element can stand for it.
   */
  @Nullable
  protected abstract PsiElement calculateContextForQualifiedResolve(@NotNull PsiElement qualifier, @Nullable ResolveState state);

  /** The members of a type: its methods, and the fields and methods of its underlying type and embedded types. */
  protected abstract boolean processGoType(@NotNull GoType type, @NotNull GoScopeProcessor processor, @NotNull ResolveState state);

  @NotNull
  @Override
  protected ResolveResult[] multiResolve(@NotNull ResolveState state) {
    GoQualifier qualifier = myElement instanceof GoQualifierOwner ? ((GoQualifierOwner)myElement).getQualifier() : null;
    PsiElement context = qualifier != null ? calculateContextForQualifiedResolve(qualifier, state) : myElement.getContainingFile();
    // a result in another state (a substitution) is not the one kept for the element
    if (context == null || state != ResolveState.initial()) return super.multiResolve(state);
    return CachedValuesManager.getCachedValue(myElement, () -> CachedValueProvider.Result.create(super.multiResolve(state), context));
  }
}
