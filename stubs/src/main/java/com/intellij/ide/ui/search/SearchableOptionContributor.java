// Stand-in for the IDE platform: an extension that adds settings search words.
package com.intellij.ide.ui.search;

public abstract class SearchableOptionContributor {
  public abstract void processOptions(SearchableOptionProcessor processor);
}
