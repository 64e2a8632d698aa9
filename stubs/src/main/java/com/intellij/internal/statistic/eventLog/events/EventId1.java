// Stand-in for the IDE platform: a usage event with one field.
package com.intellij.internal.statistic.eventLog.events;

import com.intellij.internal.statistic.eventLog.FeatureUsageLogger;
import com.intellij.openapi.project.Project;
import com.intellij.internal.statistic.beans.MetricEvent;

public final class EventId1<T> extends BaseEventId {
  private final EventField<T> myField;

  public EventId1(String groupId, String eventId, EventField<T> field) {
    super(groupId, eventId);
    myField = field;
  }

  public MetricEvent metric(T value) {
    return metricOf(myField.with(value));
  }

  /**
   * The project is ignored here; the platform adds its data to the event.
   */
  public void log(Project project, T value) {
    FeatureUsageLogger.log(metric(value));
  }
}
