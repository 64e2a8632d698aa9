// Stand-in for the IDE platform: a project's code style settings (common per language, custom per class), defaults.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

import java.util.HashMap;
import java.util.Map;

public final class CodeStyleSettings {
  private final Map<Language, CommonCodeStyleSettings> myCommonSettings = new HashMap<>();
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new HashMap<>();

  public synchronized CommonCodeStyleSettings getCommonSettings(Language language) {
    return myCommonSettings.computeIfAbsent(language, l -> new CommonCodeStyleSettings());
  }

  /**
   * Built here by reflection on first request; the platform fills custom settings from registered
   * providers.
   */
  public synchronized <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> settingsClass) {
    return settingsClass.cast(myCustomSettings.computeIfAbsent(settingsClass, c -> {
      try {
        return settingsClass.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + settingsClass.getName(), e);
      }
    }));
  }
}
