/*
 * Stores a go directive's version string in the stub tree, so VgoFile.getGoVersion can read it
 * without the AST. The value is copied from VgoGoVersionDirective.getVersion when the stub is
 * built, and it is null when that method returns null.
 */
package com.selradex.vgo.mod.psi.stub;

import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/**
 * The stub of a go directive: the version as written.
 */
public class VgoGoVersionDirectiveStub extends StubBase<VgoGoVersionDirective> {
  private final String myGoVersion;

  public VgoGoVersionDirectiveStub(StubElement<?> parent, IStubElementType<?, ?> elementType, @Nullable String goVersion) {
    super(parent, elementType);
    myGoVersion = goVersion;
  }

  @Nullable
  public String getGoVersion() {
    return myGoVersion;
  }
}
