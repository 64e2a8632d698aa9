// Stand-in for the IDE platform: a usage event with any of its fields.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.beans.MetricEvent;

public final class VarargEventId extends BaseEventId {
  public VarargEventId(String groupId, String eventId) {
    super(groupId, eventId);
  }

  public MetricEvent metric(EventPair<?>... pairs) {
    return metricOf(pairs);
  }
}
