/*
 * A type node made of a list of types, returned by getTypeList.
 */
package com.selradex.psi;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public interface GoTypeList extends GoType {
  @NotNull
  List<GoType> getTypeList();
}
