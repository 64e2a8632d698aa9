// Stand-in for the IDE platform: the root node type of a file that has a stub tree.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

public class IStubFileElementType<T extends StubElement<?>> extends IFileElementType {
  public IStubFileElementType(String debugName, Language language) {
    super(debugName, language);
  }

  public int getStubVersion() {
    return 0;
  }

  public StubBuilder getBuilder() {
    return new DefaultStubBuilder();
  }

  public T deserialize(StubInputStream dataStream, StubElement<?> parentStub) {
    return null;
  }

  public String getExternalId() {
    return toString();
  }

  public void indexStub(T stub, IndexSink sink) {
  }
}
