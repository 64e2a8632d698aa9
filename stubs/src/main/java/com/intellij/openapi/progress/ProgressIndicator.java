// Stand-in for the IDE platform: the progress of a running task.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
}
