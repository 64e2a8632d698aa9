/*
 * The stub element type of module directives, held as VgoTypes.MODULE_DIRECTIVE. When the stub
 * tree is built, createStub copies the directive's name into a new stub under the parent stub, so
 * the name can be read without parsing.
 */
package com.selradex.vgo.mod.psi.stub.type;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.stub.VgoModuleDirectiveStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

public class VgoModuleDirectiveStubElementType extends IStubElementType<VgoModuleDirectiveStub, VgoModuleDirective> {
  public VgoModuleDirectiveStubElementType(@NotNull String debugName) {
    super(debugName, VgoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public VgoModuleDirectiveStub createStub(@NotNull VgoModuleDirective psi, StubElement<?> parentStub) {
    return new VgoModuleDirectiveStub(parentStub, this, psi.getName());
  }
}
