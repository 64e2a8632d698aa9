package com.selradex.inspections.core;

import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A function or method named as in Go tools: {@code path/to/pkg.Func}, {@code (*path/to/pkg.Type).Method} for a
 * pointer receiver, {@code (path/to/pkg.Type).Method} for a value receiver or an interface method.
 */
public abstract class GoCallableDescriptor {
  private final String myText;

  protected GoCallableDescriptor(@NotNull String text) {
    myText = text;
  }

  /** The descriptor of a declaration a call resolves to; null for anything else or a file outside any package path. */
  @Nullable
  public static GoCallableDescriptor of(@Nullable PsiElement declaration) {
    if (declaration instanceof GoFunctionDeclaration) {
      String path = GoUtil.getImportPath(declaration.getContainingFile());
      return path != null ? GoFunctionDescriptor.of(path + "." + ((GoFunctionDeclaration)declaration).getName()) : null;
    }
    GoType receiver = declaration instanceof GoMethodDeclaration ? ((GoMethodDeclaration)declaration).getReceiverType() : null;
    PsiElement spec = declaration instanceof GoMethodSpec ? PsiTreeUtil.getParentOfType(declaration, GoTypeSpec.class)
                                                          : GoTypeUtil.resolveNamedType(GoPsiImplUtil.unwrapPointerIfNeeded(receiver), declaration);
    String path = spec instanceof GoTypeSpec ? GoUtil.getImportPath(spec.getContainingFile()) : null;
    if (path == null) return null;
    String star = receiver instanceof GoPointerType ? "*" : "";
    return GoMethodDescriptor.of("(" + star + path + "." + ((GoTypeSpec)spec).getName() + ")." + ((GoNamedElement)declaration).getName());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoCallableDescriptor && ((GoCallableDescriptor)o).myText.equals(myText);
  }

  @Override
  public int hashCode() {
    return myText.hashCode();
  }

  @Override
  public String toString() {
    return myText;
  }
}
