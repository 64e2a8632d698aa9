/*
 * Groups a type, an anonymous field definition, a list of named field definitions and a tag, also
 * available as text; every part except the list may be null.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoFieldDeclaration extends GoCompositeElement {
  @Nullable
  GoType getType();

  @Nullable
  GoAnonymousFieldDefinition getAnonymousFieldDefinition();

  @NotNull
  List<GoFieldDefinition> getFieldDefinitionList();

  @Nullable
  GoTag getTag();

  @Nullable
  String getTagText();
}
