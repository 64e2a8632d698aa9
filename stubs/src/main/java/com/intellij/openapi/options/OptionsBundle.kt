// Stand-in for the IDE platform: the names of the settings pages.
package com.intellij.openapi.options

import com.intellij.DynamicBundle

object OptionsBundle : DynamicBundle("messages.OptionsBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
