// Stand-in for the IDE platform: an editor's gutter; the runner's editor always has one showing.
package com.intellij.openapi.editor.ex

import javax.swing.JComponent

open class EditorGutterComponentEx(text: String) : JComponent() {
  override fun isShowing() = true
}
