// Stand-in for the IDE platform: the console log of a command-line run, printed to standard output.
package com.intellij.warmup.util

object ConsoleLog {
  fun info(message: String) = println(message)

  fun error(message: String) = println("ERROR: $message")
}

fun <T> runAndCatchNotNull(activity: String, action: () -> T): T? =
  try {
    action()
  }
  catch (e: Exception) {
    ConsoleLog.error("Failed to $activity: $e")
    null
  }
