// Stand-in for the IDE platform: thrown when a running task is canceled.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
