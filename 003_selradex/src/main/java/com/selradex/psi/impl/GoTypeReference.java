package com.selradex.psi.impl;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The reference of a type name: a declared type, a type parameter, or pkg.Type.
 */
public abstract class GoTypeReference extends GoReferenceBase<GoTypeReferenceExpression> {
  protected GoTypeReference(@NotNull GoTypeReferenceExpression o) {
    super(o, null);
  }

  @Override
  protected TextRange calculateDefaultRangeInElement() {
    PsiElement identifier = myElement.getIdentifier();
    return TextRange.from(identifier.getTextRange().getStartOffset() - myElement.getTextRange().getStartOffset(), identifier.getTextLength());
  }

  /** The element the result depends on: where the names the reference may mean are declared. */
  @Nullable
  protected PsiElement calculateContext() {
    return myElement.getContainingFile();
  }

  @NotNull
  @Override
  protected ResolveResult[] multiResolve(@NotNull ResolveState state) {
    PsiElement context = calculateContext();
    // a result in another state (a substitution) is not the one kept for the element
    if (context == null || state != ResolveState.initial()) return super.multiResolve(state);
    return CachedValuesManager.getCachedValue(myElement, () -> CachedValueProvider.Result.create(super.multiResolve(state), context));
  }

  /** The type declarations of the file, of the desired name if one is given. */
  protected boolean processFileTypes(@NotNull GoFile file, @NotNull GoScopeProcessor processor, @NotNull ResolveState state,
                                     @Nullable String desiredName) {
    for (GoNamedElement definition : file.getTopLevelDefinitions()) {
      if (!(definition instanceof GoTypeSpec) || !allowed((GoTypeSpec)definition)) continue;
      if (desiredName != null && !desiredName.equals(definition.getName())) continue;
      if (!processor.execute(definition, state)) return false;
    }
    return true;
  }

  /** Whether the type declaration may be meant: it is in a file the reference's file may see. */
  public boolean allowed(@NotNull GoTypeSpec definition) {
    return GoPsiImplUtil.allowed(definition.getContainingFile(), myElement.getContainingFile(), null);
  }
}
