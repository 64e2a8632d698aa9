/*
 * A type with a list of types, a keyword element, brackets that may be null, and a key type and
 * value type that may each be null.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoMapType extends GoType {
  @NotNull
  List<GoType> getTypeList();

  @Nullable
  PsiElement getLbrack();

  @Nullable
  PsiElement getRbrack();

  @NotNull
  PsiElement getMap();

  @Nullable
  GoType getKeyType();

  @Nullable
  GoType getValueType();
}
