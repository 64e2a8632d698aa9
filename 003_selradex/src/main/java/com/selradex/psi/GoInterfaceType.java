/*
 * A type built from constraint elements, method specs, braces that may be absent, and a required
 * keyword element. Besides the parsed method specs, it gives methods, base type references and all
 * methods; the last of these can be asked for relative to a context element.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoInterfaceType extends GoType {
  @NotNull
  List<GoConstraintElem> getConstraintElemList();

  @NotNull
  List<GoMethodSpec> getMethodSpecList();

  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getRbrace();

  @NotNull
  PsiElement getInterface();

  @NotNull
  List<GoMethodSpec> getMethods();

  @NotNull
  List<GoTypeReferenceExpression> getBaseTypesReferences();

  @NotNull
  List<GoMethodSpec> getAllMethods();

  @NotNull
  List<GoMethodSpec> getAllMethods(@Nullable PsiElement context);
}
