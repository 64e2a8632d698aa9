package com.selradex.inspections.core;

import com.selradex.inspections.GoUnhandledErrorResultInspection;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.util.Trinity;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * A set of functions and methods that calls are looked up in by what they resolve to.
 */
public final class GoCallableDescriptorSet {
  private final Set<GoCallableDescriptor> myDescriptors;

  public GoCallableDescriptorSet(@NotNull Collection<? extends GoCallableDescriptor> descriptors) {
    myDescriptors = new HashSet<>(descriptors);
  }

  /**
   * The descriptor of the called function or method, or null when the set has none. A method is looked up with the
   * type of the call's qualifier, and with checkDeclaringType also with the type that declares it, so that
   * {@code t.Fatal} on a *testing.T matches {@code (*testing.common).Fatal}, promoted from an embedded field.
   */
  @Nullable
  public GoCallableDescriptor find(@NotNull GoCallExpr call, boolean checkDeclaringType) {
    GoReferenceExpression reference = GoPsiUtil.getCallReference(call);
    PsiElement callee = reference != null ? reference.resolve() : null;
    if (callee instanceof GoFunctionDeclaration) {
      String importPath = GoUtil.getImportPath(callee, call);
      String name = ((GoFunctionDeclaration)callee).getName();
      GoCallableDescriptor descriptor = importPath != null && name != null ? new GoFunctionDescriptor(importPath, name) : null;
      return myDescriptors.contains(descriptor) ? descriptor : null;
    }
    if (!(callee instanceof GoNamedSignatureOwner)) return null;
    GoCallableDescriptor descriptor = find(GoUnhandledErrorResultInspection.getMethodFqnParts((GoNamedSignatureOwner)callee, call, call));
    return descriptor == null && checkDeclaringType
           ? find(GoUnhandledErrorResultInspection.getMethodFqnParts((GoNamedSignatureOwner)callee, call, null))
           : descriptor;
  }

  @Nullable
  private GoCallableDescriptor find(@Nullable Trinity<String, String, String> parts) {
    GoCallableDescriptor descriptor = parts != null ? new GoMethodDescriptor(parts.first, parts.second, parts.third) : null;
    return myDescriptors.contains(descriptor) ? descriptor : null;
  }
}
