// Stand-in for the IDE platform: the type of a token or of a tree node.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

public class IElementType {
  private static short ourCount;
  private final String myDebugName;
  private final Language myLanguage;
  private final short myIndex;

  public IElementType(String debugName, Language language) {
    myDebugName = debugName;
    myLanguage = language;
    synchronized (IElementType.class) {
      myIndex = ourCount++;
    }
  }

  public final short getIndex() {
    return myIndex;
  }

  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
