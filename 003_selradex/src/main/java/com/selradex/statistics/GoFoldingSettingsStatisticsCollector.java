/*
 * Reports which code-folding options a user has changed from their defaults. getMetrics compares
 * the current application-wide settings instance with a freshly built default instance and, for
 * each of three boolean options, adds an event only when the two values differ. Unchanged options
 * produce no events.
 */
package com.selradex.statistics;

import com.selradex.editor.GoFoldingSettings;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.beans.MetricEventUtilKt;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.service.fus.collectors.ApplicationUsagesCollector;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GoFoldingSettingsStatisticsCollector extends ApplicationUsagesCollector {
  private final static EventLogGroup GROUP = new EventLogGroup("go.settings.folding", 2);

  private final static VarargEventId ONE_LINE_RETURNS = GROUP.registerVarargEvent("oneLineReturns", EventFields.Enabled);
  private final static VarargEventId ONE_LINE_PANICS = GROUP.registerVarargEvent("oneLinePanics", EventFields.Enabled);
  private final static VarargEventId FMT_STRINGS = GROUP.registerVarargEvent("fmtStrings", EventFields.Enabled);

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @Override
  public @NotNull Set<MetricEvent> getMetrics() {
    GoFoldingSettings settings = GoFoldingSettings.getInstance();
    // A new instance is the baseline, so the field initial values of GoFoldingSettings define what
    // counts as default.
    GoFoldingSettings defaultSettings = new GoFoldingSettings();

    // If no option differs from its default, this set stays empty and is returned empty.
    final Set<MetricEvent> result = new HashSet<>();

    // The lambda reads the same field from both instances; for example, if one-line returns is
    // enabled while the default is off, one ONE_LINE_RETURNS event is added.
    MetricEventUtilKt.addBoolIfDiffers(result, settings, defaultSettings, given -> given.isOneLineReturns, ONE_LINE_RETURNS);
    MetricEventUtilKt.addBoolIfDiffers(result, settings, defaultSettings, given -> given.isOneLinePanics, ONE_LINE_PANICS);
    MetricEventUtilKt.addBoolIfDiffers(result, settings, defaultSettings, given -> given.isFmtStrings, FMT_STRINGS);

    return result;
  }

}
