// Stand-in for the IDE platform: a running process, the source of process events.
package com.intellij.execution.process;

public abstract class ProcessHandler {
}
