// Stand-in for the IDE platform: a change made by an action, or by its preview on a copy.
package com.intellij.codeInsight.intention.preview;

public final class IntentionPreviewUtils {
  public static void write(Runnable change) {
    change.run();
  }
}
