// Stand-in for the IDE platform: helpers that add the metrics of settings.
package com.intellij.internal.statistic.beans

import com.intellij.internal.statistic.eventLog.events.EventFields
import com.intellij.internal.statistic.eventLog.events.VarargEventId

fun <T> addBoolIfDiffers(set: MutableSet<in MetricEvent>, settingsBean: T, defaultSettingsBean: T,
                         valueFunction: (T) -> Boolean, eventId: VarargEventId) {
  val value = valueFunction(settingsBean)
  if (value != valueFunction(defaultSettingsBean)) set.add(eventId.metric(EventFields.Enabled.with(value)))
}
