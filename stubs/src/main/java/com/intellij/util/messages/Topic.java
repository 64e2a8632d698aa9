// Stand-in for the IDE platform: a kind of message on a message bus, delivered to listeners of one type.
package com.intellij.util.messages;

public final class Topic<L> {
  public enum BroadcastDirection {TO_CHILDREN, NONE, TO_PARENT}

  private final Class<L> myListenerClass;

  public Topic(Class<L> listenerClass, BroadcastDirection direction) {
    myListenerClass = listenerClass;
  }

  public Topic(String displayName, Class<L> listenerClass) {
    myListenerClass = listenerClass;
  }

  public Class<L> getListenerClass() {
    return myListenerClass;
  }
}
