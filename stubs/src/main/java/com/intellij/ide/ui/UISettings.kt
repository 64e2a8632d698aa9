// Stand-in for the IDE platform: the appearance settings.
package com.intellij.ide.ui

class UISettings {
  var hideToolStripes = false
  var showNavigationBar = true
  var showMainToolbar = false

  fun fireUISettingsChanged() {}

  companion object {
    private val instance = UISettings()

    fun getInstance() = instance
  }
}
