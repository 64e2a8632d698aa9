// Stand-in for the IDE platform: collects the lookup elements that match the typed prefix (case-insensitive).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

public final class CompletionResultSet {
  private final String myPrefix;
  private final List<LookupElement> myItems = new ArrayList<>();

  public CompletionResultSet(String prefix) {
    myPrefix = prefix;
  }

  public void consume(LookupElement element) {
    if (element.getLookupString().toLowerCase().startsWith(myPrefix.toLowerCase())) myItems.add(element);
  }

  public List<LookupElement> getItems() {
    return myItems;
  }
}
