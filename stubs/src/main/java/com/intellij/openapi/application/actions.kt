// Stand-in for the IDE platform: Kotlin read and write actions and invokeLater (the stand-in has one thread, so it just runs them).
package com.intellij.openapi.application

fun <T> runReadAction(action: () -> T): T = action()

fun <T> runWriteAction(action: () -> T): T = action()

fun invokeLater(runnable: () -> Unit) = runnable()

fun runInEdt(runnable: () -> Unit) = runnable()
