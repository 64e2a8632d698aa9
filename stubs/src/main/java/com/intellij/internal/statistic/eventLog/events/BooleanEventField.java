// Stand-in for the IDE platform: a boolean field of usage events.
package com.intellij.internal.statistic.eventLog.events;

public final class BooleanEventField extends EventField<Boolean> {
  BooleanEventField(String name) {
    super(name);
  }
}
