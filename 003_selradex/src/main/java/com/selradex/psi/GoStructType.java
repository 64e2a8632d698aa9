/*
 * Declares what a Go struct type node exposes: its field declarations, the optional braces, the
 * required struct keyword, its field definitions, and two method lists, one of them taking an
 * optional context element.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoStructType extends GoType {
  @NotNull
  List<GoFieldDeclaration> getFieldDeclarationList();

  @Nullable
  PsiElement getLbrace();

  @Nullable
  PsiElement getRbrace();

  @NotNull
  PsiElement getStruct();

  @NotNull
  List<GoNamedSignatureOwner> getAllMethods();

  @NotNull
  List<GoNamedSignatureOwner> getAllMethods(@Nullable PsiElement context);

  @NotNull
  List<GoNamedElement> getFieldDefinitions();
}
