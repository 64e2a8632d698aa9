// Stand-in for the IDE platform: a breakpoint on a line (0-based).
package com.intellij.xdebugger.breakpoints

interface XLineBreakpoint<P> {
  val line: Int
}
