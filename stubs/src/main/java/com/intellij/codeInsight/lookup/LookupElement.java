// Stand-in for the IDE platform: an item of the completion list.
package com.intellij.codeInsight.lookup;

public abstract class LookupElement {
  public abstract String getLookupString();

  public String getTypeText() {
    return null;
  }
}
