// Stand-in for the IDE platform: the debugger of a project: its line breakpoints and its session, with the topic
// that tells of debug processes started. The runner starts and stops sessions on the user's events.
package com.intellij.xdebugger

import com.intellij.DynamicBundle
import com.intellij.openapi.project.Project
import com.intellij.util.messages.Topic
import com.intellij.xdebugger.breakpoints.XLineBreakpoint

abstract class XDebugProcess

interface XDebugSession

interface XDebuggerManagerListener {
  fun processStarted(debugProcess: XDebugProcess) {}
}

class XDebuggerManager {
  class BreakpointManager {
    val allBreakpoints = ArrayList<XLineBreakpoint<*>>()

    fun toggleLineBreakpoint(line: Int) {
      if (!allBreakpoints.removeIf { it.line == line }) allBreakpoints.add(object : XLineBreakpoint<Any> { override val line = line })
    }
  }

  val breakpointManager = BreakpointManager()
  var currentSession: XDebugSession? = null
    private set

  fun startSession() {
    currentSession = object : XDebugSession {}
  }

  fun stopSession() {
    currentSession = null
  }

  companion object {
    val TOPIC = Topic(XDebuggerManagerListener::class.java, Topic.BroadcastDirection.NONE)

    fun getInstance(project: Project): XDebuggerManager = project.getService(XDebuggerManager::class.java)
  }
}

object XDebuggerBundle : DynamicBundle("messages.XDebuggerBundle") {
  fun message(key: String, vararg params: Any): String = getMessage(key, *params)
}
