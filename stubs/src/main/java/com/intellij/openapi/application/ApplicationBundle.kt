// Stand-in for the IDE platform: the messages of the application settings.
package com.intellij.openapi.application

import com.intellij.DynamicBundle

object ApplicationBundle : DynamicBundle("messages.ApplicationBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
