package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoSignature extends GoTypeParametersOwner {
  @Nullable
  GoParameters getParameters();

  @Nullable
  GoResult getResult();
}
