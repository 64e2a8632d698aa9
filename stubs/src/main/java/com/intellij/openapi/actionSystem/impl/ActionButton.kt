// Stand-in for the IDE platform: a toolbar button of an action, named by the action's text.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import javax.swing.JButton

class ActionButton(text: String) : JButton(text) {
  val action = object : AnAction(text) {
    override fun actionPerformed(e: AnActionEvent) {}
  }
}
