package com.selradex.inspections.core;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Functions and methods to recognise in calls.
 */
public final class GoCallableDescriptorSet {
  private final Set<GoCallableDescriptor> myDescriptors;

  public GoCallableDescriptorSet(@NotNull Collection<? extends GoCallableDescriptor> descriptors) {
    myDescriptors = Set.copyOf(descriptors);
  }

  /**
   * The descriptor of the function or method a call calls, if the set has it. A method promoted from an embedded
   * field (t.FailNow() of a type embedding the one that declares it) counts only with allowPromoted.
   */
  @Nullable
  public GoCallableDescriptor find(@NotNull GoCallExpr call, boolean allowPromoted) {
    GoReferenceExpression callee = GoPsiUtil.getCallReference(call);
    PsiElement declaration = callee != null ? callee.resolve() : null;
    GoCallableDescriptor descriptor = GoCallableDescriptor.of(declaration);
    if (descriptor == null || !myDescriptors.contains(descriptor)) return null;
    if (!allowPromoted && declaration instanceof GoMethodDeclaration && callee.getQualifier() instanceof GoExpression) {
      GoNamedElement receiver = GoTypeUtil.resolveNamedType(GoPsiImplUtil.unwrapPointerIfNeeded(((GoMethodDeclaration)declaration).getReceiverType()), call);
      GoNamedElement qualifier = GoTypeUtil.resolveNamedType(GoPsiImplUtil.unwrapPointerIfNeeded(
        GoPsiImplUtil.getGoType((GoExpression)callee.getQualifier(), null)), call);
      if (receiver != null && qualifier != null && !receiver.equals(qualifier)) return null;
    }
    return descriptor;
  }
}
