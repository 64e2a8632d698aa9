/*
 * Defines the stub file element type for the language. The builder creates a file stub only for
 * VgoFile, the stub is rebuilt without reading anything from the stream, and nothing is indexed.
 */
package com.selradex.vgo.mod.psi.stub.type;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.stub.VgoFileStub;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.tree.IStubFileElementType;

import org.jetbrains.annotations.NotNull;

public final class VgoFileElementType extends IStubFileElementType<VgoFileStub> {
  public static final VgoFileElementType INSTANCE = new VgoFileElementType();
  /**
   * Reported as the stub version; the platform discards stored stubs whose version differs, so it
   * must change whenever the stub layout does.
   */
  public static final int VERSION = 2;

  public VgoFileElementType() {
    super("VGO_FILE", VgoLanguage.INSTANCE);
  }

  @Override
  public int getStubVersion() {
    return VERSION;
  }

  @NotNull
  @Override
  public StubBuilder getBuilder() {
    return new DefaultStubBuilder() {
      @NotNull
      @Override
      protected StubElement createStubForFile(@NotNull PsiFile file) {
        // Any other file falls back to the default stub.
        return file instanceof VgoFile ? new VgoFileStub((VgoFile)file) : super.createStubForFile(file);
      }
    };
  }

  @NotNull
  @Override
  public VgoFileStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    // No data is read from the stream, and the stub is rebuilt without a file.
    return new VgoFileStub(null);
  }

  @NotNull
  @Override
  public String getExternalId() {
    // Identifies this type in persisted stub data, so it must stay stable.
    return "vgo.FILE";
  }

  /**
   * Adds nothing to the index sink.
   */
  @Override
  public void indexStub(@NotNull VgoFileStub stub, @NotNull IndexSink sink) {
  }
}
