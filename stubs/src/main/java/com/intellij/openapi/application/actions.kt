// Stand-in for the IDE platform: Kotlin read actions (the stand-in has one thread, so it just runs them).
package com.intellij.openapi.application

fun <T> runReadAction(action: () -> T): T = action()
