/*
 * The root stub of a VgoFile, typed to that file class; the file passed in may be null.
 */
package com.selradex.vgo.mod.psi.stub;

import com.selradex.vgo.mod.psi.VgoFile;
import com.intellij.psi.stubs.PsiFileStubImpl;

import org.jetbrains.annotations.Nullable;

public class VgoFileStub extends PsiFileStubImpl<VgoFile> {
  public VgoFileStub(@Nullable VgoFile file) {
    super(file);
  }
}
