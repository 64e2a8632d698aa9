// Stand-in for the IDE platform: runs blocking code from a coroutine context; here it just runs.
package com.intellij.openapi.progress

fun <T> blockingContextToIndicator(action: () -> T): T = action()
