// Stand-in for the IDE platform: a named field of usage events.
package com.intellij.internal.statistic.eventLog.events;

public abstract class EventField<T> {
  private final String myName;

  protected EventField(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public EventPair<T> with(T data) {
    return new EventPair<>(this, data);
  }
}
