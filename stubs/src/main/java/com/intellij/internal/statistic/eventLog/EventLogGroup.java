// Stand-in for the IDE platform: a group of usage events and the events registered in it.
package com.intellij.internal.statistic.eventLog;

import com.intellij.internal.statistic.eventLog.events.EventField;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

public final class EventLogGroup {
  private final String myId;

  /**
   * This stub drops the version and keeps no registered events, unlike the platform's group, which
   * records each event it registers.
   */
  public EventLogGroup(String id, int version) {
    myId = id;
  }

  public VarargEventId registerVarargEvent(String eventId, EventField<?>... fields) {
    return new VarargEventId(myId, eventId);
  }

  public <T> EventId1<T> registerEvent(String eventId, EventField<T> field) {
    return new EventId1<>(myId, eventId, field);
  }

  public <T1, T2> EventId2<T1, T2> registerEvent(String eventId, EventField<T1> field1, EventField<T2> field2) {
    return new EventId2<>(myId, eventId, field1, field2);
  }
}
