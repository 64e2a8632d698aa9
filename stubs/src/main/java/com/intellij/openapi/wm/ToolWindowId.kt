// Stand-in for the IDE platform: the ids of the platform's tool windows.
package com.intellij.openapi.wm

object ToolWindowId {
  const val DEBUG = "Debug"
}
