package com.selradex.psi;

import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface GoSignature extends GoTypeParametersOwner {
  @NotNull
  GoParameters getParameters();

  @Nullable
  GoResult getResult();

  /** The result type, or the list of the result types when there are several; null without results. */
  @Nullable
  default GoType getResultType() {
    List<GoType> types = GoPsiImplUtil.getResultTypes(this);
    return types.size() == 1 ? types.get(0) : types.isEmpty() ? null : new GoLightType.LightTypeList(this, types);
  }
}
