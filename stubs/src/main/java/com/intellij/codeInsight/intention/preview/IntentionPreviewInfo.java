// Stand-in for the IDE platform: what the preview of an action shows.
package com.intellij.codeInsight.intention.preview;

public interface IntentionPreviewInfo {
  IntentionPreviewInfo EMPTY = new IntentionPreviewInfo() {
  };
  IntentionPreviewInfo DIFF = new IntentionPreviewInfo() {
  };
}
