// Stand-in for the IDE platform: the descriptor of string keys and values.
package com.intellij.util.io;

public final class EnumeratorStringDescriptor implements KeyDescriptor<String> {
  public static final EnumeratorStringDescriptor INSTANCE = new EnumeratorStringDescriptor();
}
