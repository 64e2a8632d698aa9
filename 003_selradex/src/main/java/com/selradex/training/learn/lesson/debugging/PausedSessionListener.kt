package com.selradex.training.learn.lesson.debugging

import com.intellij.openapi.application.ApplicationManager
import com.intellij.xdebugger.XDebugSessionListener
import java.util.concurrent.CompletableFuture

/**
 * Completes the future with `true` once the debug session is paused,
 * unless it has already been completed or cancelled.
 */
class PausedSessionListener(private val future: CompletableFuture<Boolean>) : XDebugSessionListener {
  override fun sessionPaused() {
    // Pausing may be reported off the UI thread, so completion is deferred to the event dispatch
    // thread.
    ApplicationManager.getApplication().invokeLater {
      // A future that another path already completed or cancelled is left unchanged.
      if (!future.isDone && !future.isCancelled) {
        future.complete(true)
      }
    }
  }
}
