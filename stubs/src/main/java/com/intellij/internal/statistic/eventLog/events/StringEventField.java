// Stand-in for the IDE platform: a string field of usage events, with the rules its values must pass.
package com.intellij.internal.statistic.eventLog.events;

import java.util.List;

public abstract class StringEventField extends EventField<String> {
  public StringEventField(String name) {
    super(name);
  }

  public abstract List<String> getValidationRule();
}
