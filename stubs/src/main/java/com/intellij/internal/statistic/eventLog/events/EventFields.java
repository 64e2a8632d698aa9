// Stand-in for the IDE platform: makes the fields of usage events.
package com.intellij.internal.statistic.eventLog.events;

import java.util.List;

public final class EventFields {
  public static final BooleanEventField Enabled = Boolean("enabled");

  public static BooleanEventField Boolean(String name) {
    return new BooleanEventField(name);
  }

  public static StringEventField String(String name, List<String> allowedValues) {
    return new StringEventField(name) {
      @Override
      public List<String> getValidationRule() {
        return List.of("{enum:" + java.lang.String.join("|", allowedValues) + "}");
      }
    };
  }

  public static StringEventField StringValidatedByRegexp(String name, String regexpRef) {
    return new StringEventField(name) {
      @Override
      public List<String> getValidationRule() {
        return List.of("{regexp#" + regexpRef + "}");
      }
    };
  }
}
