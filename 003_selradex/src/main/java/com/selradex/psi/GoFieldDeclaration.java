package com.selradex.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface GoFieldDeclaration extends GoCompositeElement {
  @NotNull
  List<GoFieldDefinition> getFieldDefinitionList();

  @Nullable
  GoAnonymousFieldDefinition getAnonymousFieldDefinition();

  @Nullable
  GoTag getTag();
}
