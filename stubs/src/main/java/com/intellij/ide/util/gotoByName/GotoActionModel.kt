// Stand-in for the IDE platform: the items of the action search.
package com.intellij.ide.util.gotoByName

import com.intellij.openapi.actionSystem.AnAction

class GotoActionModel {
  class MatchedValue(val value: Any) {
    override fun toString() = ((value as? ActionWrapper)?.action?.templateText ?: value).toString()
  }

  class ActionWrapper(val action: AnAction)
}
