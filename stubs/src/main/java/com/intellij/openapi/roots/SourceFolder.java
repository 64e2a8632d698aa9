// Stand-in for the IDE platform: a source folder of a module, of production or test sources.
package com.intellij.openapi.roots;

public final class SourceFolder {
  private final boolean myTestSource;

  public SourceFolder(boolean testSource) {
    myTestSource = testSource;
  }

  public boolean isTestSource() {
    return myTestSource;
  }
}
