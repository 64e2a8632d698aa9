/*
 * Reports, as an application-level usage metric, whether the Delve debugger path in use differs
 * from the bundled one. The group holds a single boolean event, and getMetrics recomputes it on
 * each call by comparing the two resolved paths.
 */
package com.selradex.statistics;

import com.selradex.execution.GoRunUtil;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;
import com.intellij.openapi.util.io.FileUtil;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GoDebuggerSettingsUsageCollector extends ApplicationUsagesCollector {
  private final static EventLogGroup GROUP = new EventLogGroup("go.debugger.settings", 1);

  private final static EventId1<Boolean> CUSTOM_PATH = GROUP.registerEvent("custom.delve.path", EventFields.Enabled);

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @Override
  public @NotNull Set<MetricEvent> getMetrics() {
    // Both path lookups get null; the value is true when the two paths are not equal as files and
    // false when they are.
    return Collections.singleton(CUSTOM_PATH.metric(!FileUtil.filesEqual(GoRunUtil.dlv(null), GoRunUtil.getBundledDlv(null))));
  }
}
