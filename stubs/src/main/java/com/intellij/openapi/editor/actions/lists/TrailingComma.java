// Stand-in for the IDE platform: what becomes of a comma after the last list element.
package com.intellij.openapi.editor.actions.lists;

public enum TrailingComma {
  ADD_IF_NOT_EXISTS, REMOVE_IF_EXISTS, IGNORE
}
