// Stand-in for the IDE platform: runs blocking code from a coroutine context, and coroutines from blocking code;
// here both just run.
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun <T> blockingContextToIndicator(action: () -> T): T = action()

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking { action() }
