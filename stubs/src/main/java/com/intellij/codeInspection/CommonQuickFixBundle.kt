// Stand-in for the IDE platform: the messages of common quick fixes.
package com.intellij.codeInspection

import com.intellij.DynamicBundle

object CommonQuickFixBundle : DynamicBundle("messages.CommonQuickFixBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
