package com.selradex.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface GoTypeDeclaration extends GoTopLevelDeclaration {
  @NotNull
  List<GoTypeSpec> getTypeSpecList();
}
