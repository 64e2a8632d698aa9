// Stand-in for the IDE platform: a usage event with two fields.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;

public final class EventId2<T1, T2> extends BaseEventId {
  private final EventField<T1> myField1;
  private final EventField<T2> myField2;

  public EventId2(String groupId, String eventId, EventField<T1> field1, EventField<T2> field2) {
    super(groupId, eventId);
    myField1 = field1;
    myField2 = field2;
  }

  public MetricEvent metric(T1 value1, T2 value2) {
    return metricOf(myField1.with(value1), myField2.with(value2));
  }
}
