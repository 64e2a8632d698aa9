// Stand-in for the IDE platform: the groups inlay providers are listed in.
package com.intellij.codeInsight.hints;

public enum InlayGroup {
  VALUES_GROUP
}
