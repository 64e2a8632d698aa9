// Stand-in for the IDE platform: the kinds of completion.
package com.intellij.codeInsight.completion;

public enum CompletionType {
  BASIC
}
