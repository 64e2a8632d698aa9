// Stand-in for the IDE platform: the root stub of a file.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;

public class PsiFileStubImpl<T extends PsiFile> extends StubBase<T> {
  private final T myFile;

  public PsiFileStubImpl(T file) {
    super(null, null);
    myFile = file;
  }

  public T getPsi() {
    return myFile;
  }
}
