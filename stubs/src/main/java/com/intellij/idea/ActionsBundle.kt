// Stand-in for the IDE platform: the texts of the platform's actions and groups.
package com.intellij.idea

import com.intellij.DynamicBundle

object ActionsBundle : DynamicBundle("messages.ActionsBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)

  fun actionText(actionId: String) = message("action.$actionId.text")
}
