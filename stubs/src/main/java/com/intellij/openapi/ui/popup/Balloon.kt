// Stand-in for the IDE platform: a balloon's side; the runner shows no balloons.
package com.intellij.openapi.ui.popup

interface Balloon {
  enum class Position { below, above, atLeft, atRight }
}
