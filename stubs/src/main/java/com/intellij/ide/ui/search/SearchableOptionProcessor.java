// Stand-in for the IDE platform: collects the words that settings search finds a page by.
package com.intellij.ide.ui.search;

public abstract class SearchableOptionProcessor {
  public abstract void addOptions(String text, String path, String hit, String configurableId, String configurableDisplayName,
                                  boolean applyStemming);
}
