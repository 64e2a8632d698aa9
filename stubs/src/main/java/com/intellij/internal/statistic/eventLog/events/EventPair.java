// Stand-in for the IDE platform: a field of a usage event with its value.
package com.intellij.internal.statistic.eventLog.events;

public final class EventPair<T> {
  final EventField<T> field;
  final T data;

  EventPair(EventField<T> field, T data) {
    this.field = field;
    this.data = data;
  }
}
