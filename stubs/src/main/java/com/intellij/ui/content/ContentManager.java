// Stand-in for the IDE platform: the tabs of a tool window and the selected one.
package com.intellij.ui.content;

import java.util.ArrayList;
import java.util.List;

public final class ContentManager {
  private final List<Content> myContents = new ArrayList<>();
  private Content mySelected;

  public ContentFactory getFactory() {
    return ContentFactory.INSTANCE;
  }

  public void addContent(Content content) {
    myContents.add(content);
  }

  public Content getSelectedContent() {
    return mySelected;
  }

  public void setSelectedContent(Content content, boolean requestFocus) {
    mySelected = content;
  }
}
