// Stand-in for the IDE platform: the common messages (button texts) the plug-ins use.
package com.intellij

object CommonBundle : DynamicBundle("messages.CommonBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
