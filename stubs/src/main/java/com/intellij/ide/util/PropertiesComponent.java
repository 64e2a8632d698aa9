// Stand-in for the IDE platform: named values the IDE keeps for the user (in memory for the run).
package com.intellij.ide.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PropertiesComponent {
  private static final PropertiesComponent ourInstance = new PropertiesComponent();
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() {
    return ourInstance;
  }

  public String getValue(String name) {
    return myValues.get(name);
  }

  public void setValue(String name, String value) {
    myValues.put(name, value);
  }
}
