package com.selradex.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface GoVarOrConstDeclaration extends GoTopLevelDeclaration {
  @NotNull
  List<? extends GoVarOrConstSpec<?>> getSpecList();
}
