// Stand-in for the IDE platform: makes the settings page of a projectConfigurable entry.
package com.intellij.openapi.options;

public abstract class ConfigurableProvider {
  public abstract Configurable createConfigurable();
}
