// Stand-in for the IDE platform: the platform's code insight messages used by the plug-ins.
package com.intellij.codeInsight;

import com.intellij.DynamicBundle;

public final class CodeInsightBundle extends DynamicBundle {
  private static final CodeInsightBundle INSTANCE = new CodeInsightBundle();

  private CodeInsightBundle() {
    super("messages.CodeInsightBundle");
  }

  public static String message(String key, Object... params) {
    return INSTANCE.getMessage(key, params);
  }
}
