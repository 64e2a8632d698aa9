// Stand-in for the IDE platform: a parsed URL.
package com.intellij.util;

public interface Url {
  String getAuthority();

  String getPath();
}
