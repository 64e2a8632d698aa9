// Stand-in for the IDE platform: the messages of the platform's UI.
package com.intellij.ui

import com.intellij.DynamicBundle

object UIBundle : DynamicBundle("messages.UIBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
