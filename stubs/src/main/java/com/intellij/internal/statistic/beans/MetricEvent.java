// Stand-in for the IDE platform: one usage metric, printed as "group.event {field=value, ...}".
package com.intellij.internal.statistic.beans;

import java.util.Map;

public final class MetricEvent {
  private final String myText;

  public MetricEvent(String groupId, String eventId, Map<String, Object> data) {
    myText = groupId + "." + eventId + " " + data;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MetricEvent && ((MetricEvent)o).myText.equals(myText);
  }

  @Override
  public int hashCode() {
    return myText.hashCode();
  }

  @Override
  public String toString() {
    return myText;
  }
}
