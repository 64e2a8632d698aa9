package com.selradex.psi.impl;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoVarOrConstDefinition;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Accepts the local declarations of values met on the walk up from the origin: variables, constants, parameters and
 * the receiver. With localResolve, a variable is not seen inside its own declaration (in x := x the right x is
 * another variable).
 */
public class GoVarProcessor extends GoScopeProcessor {
  private final Condition<String> myNameCondition;
  protected final PsiElement myOrigin;
  private final boolean myCompletion;
  private final boolean myLocalResolve;

  public GoVarProcessor(@NotNull Condition<String> nameCondition, @NotNull PsiElement origin, boolean completion, boolean localResolve) {
    myNameCondition = nameCondition;
    myOrigin = origin;
    myCompletion = completion;
    myLocalResolve = localResolve;
  }

  @Override
  public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
    if (!(element instanceof GoNamedElement) || crossOff(element)) return true;
    String name = ((GoNamedElement)element).getName();
    if (name == null || !myCompletion && !myNameCondition.value(name)) return true;
    return processInner((GoNamedElement)element, state);
  }

  @Override
  public boolean isCompletion() {
    return myCompletion;
  }

  /** Whether the element is not one this processor accepts. */
  protected boolean crossOff(@NotNull PsiElement e) {
    if (!(e instanceof GoVarOrConstDefinition || e instanceof GoParamDefinition || e instanceof GoReceiver)) return true;
    return myLocalResolve && !(e instanceof GoReceiver) && PsiTreeUtil.isAncestor(e.getParent(), myOrigin, false);
  }

  /** Takes an accepted element; the walk goes on only in completion. */
  protected boolean processInner(@NotNull GoNamedElement o, @NotNull ResolveState state) {
    return myCompletion;
  }
}
