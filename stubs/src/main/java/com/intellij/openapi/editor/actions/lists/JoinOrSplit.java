// Stand-in for the IDE platform: whether a list is being joined onto one line or split.
package com.intellij.openapi.editor.actions.lists;

public enum JoinOrSplit {
  JOIN, SPLIT
}
