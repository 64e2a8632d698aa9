/*
 * The stub element type of go directives, held as VgoTypes.GO_VERSION_DIRECTIVE. When the stub
 * tree is built, createStub copies the directive's version string into a new stub under the parent
 * stub. VgoFile.getGoVersion later finds the version there among the file's child stubs.
 */
package com.selradex.vgo.mod.psi.stub.type;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.stub.VgoGoVersionDirectiveStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

public class VgoGoVersionDirectiveStubElementType extends IStubElementType<VgoGoVersionDirectiveStub, VgoGoVersionDirective> {
  public VgoGoVersionDirectiveStubElementType(@NotNull String debugName) {
    super(debugName, VgoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public VgoGoVersionDirectiveStub createStub(@NotNull VgoGoVersionDirective psi, StubElement<?> parentStub) {
    return new VgoGoVersionDirectiveStub(parentStub, this, psi.getVersion());
  }
}
