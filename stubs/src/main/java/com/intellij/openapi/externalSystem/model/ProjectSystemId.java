// Stand-in for the IDE platform: the id of an external build system.
package com.intellij.openapi.externalSystem.model;

public final class ProjectSystemId {
  private final String myId;

  public ProjectSystemId(String id) {
    myId = id;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ProjectSystemId && ((ProjectSystemId)o).myId.equals(myId);
  }

  @Override
  public int hashCode() {
    return myId.hashCode();
  }

  @Override
  public String toString() {
    return myId;
  }
}
