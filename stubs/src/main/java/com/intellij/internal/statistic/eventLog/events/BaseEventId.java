// Stand-in for the IDE platform: a registered usage event, which makes metrics.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseEventId {
  private final String myGroupId;
  private final String myEventId;

  BaseEventId(String groupId, String eventId) {
    myGroupId = groupId;
    myEventId = eventId;
  }

  MetricEvent metricOf(EventPair<?>... pairs) {
    Map<String, Object> data = new LinkedHashMap<>();
    for (EventPair<?> pair : pairs) data.put(pair.field.getName(), pair.data);
    return new MetricEvent(myGroupId, myEventId, data);
  }
}
