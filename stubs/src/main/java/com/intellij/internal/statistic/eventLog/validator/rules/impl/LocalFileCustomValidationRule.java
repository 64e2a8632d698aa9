// Stand-in for the IDE platform: a rule that accepts the event values listed in a resource file (the
// stand-in sends no events, so it checks nothing).
package com.intellij.internal.statistic.eventLog.validator.rules.impl;

public abstract class LocalFileCustomValidationRule {
  protected LocalFileCustomValidationRule(String ruleId, Class<?> resourceHolder, String resourcePath) {
  }
}
