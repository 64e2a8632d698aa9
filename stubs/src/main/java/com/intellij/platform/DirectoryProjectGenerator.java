// Stand-in for the IDE platform: a page of the new-project wizard, which makes the peer that asks for its settings.
package com.intellij.platform;

public interface DirectoryProjectGenerator<T> {
  String getName();

  ProjectGeneratorPeer<T> createPeer();
}
