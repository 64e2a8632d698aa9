package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A go.mod or go.work file.
 */
public class VgoFile extends PsiFileBase {
  public VgoFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, VgoLanguage.INSTANCE);
  }

  /** The version of the first go directive, read from the stubs; null without one. */
  @Nullable
  public String getGoVersion() {
    for (StubElement<?> stub : getStub().getChildrenStubs()) {
      if (stub instanceof VgoGoVersionDirectiveStub) return ((VgoGoVersionDirectiveStub)stub).getGoVersion();
    }
    return null;
  }
}
