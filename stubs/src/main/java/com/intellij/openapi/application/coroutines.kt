// Stand-in for the IDE platform: coroutine helpers, the Swing event dispatch thread as a dispatcher and read
// actions, also in smart mode (the runner never indexes, so they just run).
package com.intellij.openapi.application

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.swing.SwingUtilities
import kotlin.coroutines.CoroutineContext

private object EdtDispatcher : CoroutineDispatcher() {
  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !SwingUtilities.isEventDispatchThread()
  override fun dispatch(context: CoroutineContext, block: Runnable) = SwingUtilities.invokeLater(block)
}

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = EdtDispatcher

suspend fun <T> smartReadAction(project: Project, action: () -> T): T = action()

suspend fun <T> readAction(action: () -> T): T = action()
