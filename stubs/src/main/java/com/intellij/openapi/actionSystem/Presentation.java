// Stand-in for the IDE platform: the text of an action.
package com.intellij.openapi.actionSystem;

public final class Presentation {
  private String myText;

  public String getText() {
    return myText;
  }

  public void setText(String text) {
    myText = text;
  }
}
