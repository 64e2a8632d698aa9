/*
 * Stores a module directive's name in the stub tree, so it can be read without the AST.
 * VgoModuleDirectiveStubElementType fills it from the directive's getName when the stub is built,
 * and it is null when that method returns null.
 */
package com.selradex.vgo.mod.psi.stub;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/**
 * The stub of a module directive: the module path, unquoted.
 */
public class VgoModuleDirectiveStub extends StubBase<VgoModuleDirective> {
  private final String myName;

  public VgoModuleDirectiveStub(StubElement<?> parent, IStubElementType<?, ?> elementType, @Nullable String name) {
    super(parent, elementType);
    myName = name;
  }

  @Nullable
  public String getName() {
    return myName;
  }
}
