// Stand-in for the IDE platform: what the preview of an intention shows.
package com.intellij.codeInsight.intention.preview;

public final class IntentionPreviewInfo {
  public static final IntentionPreviewInfo EMPTY = new IntentionPreviewInfo();
}
