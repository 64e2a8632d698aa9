// Stand-in for the IDE platform: the usage event log; it records the logged events until they are taken.
package com.intellij.internal.statistic.eventLog;

import com.intellij.internal.statistic.beans.MetricEvent;

import java.util.ArrayList;
import java.util.List;

public final class FeatureUsageLogger {
  private static final List<MetricEvent> ourEvents = new ArrayList<>();

  public static synchronized void log(MetricEvent event) {
    ourEvents.add(event);
  }

  public static synchronized List<MetricEvent> takeLogged() {
    List<MetricEvent> events = new ArrayList<>(ourEvents);
    ourEvents.clear();
    return events;
  }
}
