package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface GoTypeList extends GoType {
  @NotNull
  List<GoType> getTypeList();
}
