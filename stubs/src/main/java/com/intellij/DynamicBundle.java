// Stand-in for the IDE platform: a message bundle read from a .properties resource.
package com.intellij;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.function.Supplier;

public class DynamicBundle {
  private final String myPath;

  protected DynamicBundle(String path) {
    myPath = path;
  }

  public String getMessage(String key, Object... params) {
    // Always reads the root-locale bundle here; the platform follows the IDE's locale.
    String pattern = ResourceBundle.getBundle(myPath, java.util.Locale.ROOT, getClass().getClassLoader()).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }

  public Supplier<String> getLazyMessage(String key, Object... params) {
    return () -> getMessage(key, params);
  }
}
