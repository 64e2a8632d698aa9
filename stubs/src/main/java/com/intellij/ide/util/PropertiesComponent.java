// Stand-in for the IDE platform: simple named values kept for the application or a project (in memory here).
package com.intellij.ide.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * Values live only in this stub's map and are lost when the process ends, unlike the platform,
 * which persists them.
 */
public class PropertiesComponent {
  private final Map<String, String> myValues = new HashMap<>();

  public static PropertiesComponent getInstance() {
    return ApplicationManager.getApplication().getService(PropertiesComponent.class);
  }

  public static PropertiesComponent getInstance(Project project) {
    return project.getService(PropertiesComponent.class);
  }

  public String getValue(String name) {
    return myValues.get(name);
  }

  /**
   * A null value is kept under the key here, unlike the platform, where null unsets it, so
   * getBoolean(name, defaultValue) then gives false.
   */
  public void setValue(String name, String value) {
    myValues.put(name, value);
  }

  public boolean getBoolean(String name) {
    return Boolean.parseBoolean(myValues.get(name));
  }

  public boolean getBoolean(String name, boolean defaultValue) {
    return myValues.containsKey(name) ? getBoolean(name) : defaultValue;
  }

  public void setValue(String name, boolean value) {
    myValues.put(name, String.valueOf(value));
  }

  public void setValue(String name, boolean value, boolean defaultValue) {
    if (value == defaultValue) myValues.remove(name);
    else setValue(name, value);
  }
}
