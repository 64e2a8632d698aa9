// Stand-in for the IDE platform: reports the metrics of a project's state.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import org.jetbrains.concurrency.CancellablePromise;

import java.util.Set;

public abstract class ProjectUsagesCollector {
  public abstract EventLogGroup getGroup();

  public abstract CancellablePromise<? extends Set<MetricEvent>> getMetrics(Project project, ProgressIndicator indicator);
}
