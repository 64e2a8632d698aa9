// Stand-in for the IDE platform: the places actions are invoked from.
package com.intellij.openapi.actionSystem

object ActionPlaces {
  const val LEARN_TOOLWINDOW = "LearnToolwindow"
  const val KEYBOARD_SHORTCUT = "keyboard shortcut"
}
