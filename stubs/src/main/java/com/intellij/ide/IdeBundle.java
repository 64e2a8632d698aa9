// Stand-in for the IDE platform: the platform's own messages used by the plug-ins.
package com.intellij.ide;

import com.intellij.DynamicBundle;

public final class IdeBundle extends DynamicBundle {
  private static final IdeBundle INSTANCE = new IdeBundle();

  private IdeBundle() {
    super("messages.IdeBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
