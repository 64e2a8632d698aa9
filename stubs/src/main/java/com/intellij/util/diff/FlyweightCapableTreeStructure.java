// Stand-in for the IDE platform: a light syntax tree, walked from its root.
package com.intellij.util.diff;

import com.intellij.openapi.util.Ref;

public interface FlyweightCapableTreeStructure<T> {
  T getRoot();

  int getChildren(T parent, Ref<T[]> into);
}
