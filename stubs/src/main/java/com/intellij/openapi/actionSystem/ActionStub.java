// Stand-in for the IDE platform: an action registered by id and not created yet.
package com.intellij.openapi.actionSystem;

public final class ActionStub extends AnAction {
  private final String myId;

  public ActionStub(String id, String text) {
    super(text);
    myId = id;
  }

  public String getId() {
    return myId;
  }
}
