// Stand-in for the IDE platform: a yes/no question; the headless runner answers no.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project

class MessageDialogBuilder private constructor(val title: String, val message: String) {
  fun ask(project: Project?) = false

  companion object {
    fun yesNo(title: String, message: String) = MessageDialogBuilder(title, message)
  }
}
