// Stand-in for the IDE platform: an object with a dispose step.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
