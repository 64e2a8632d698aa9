// Stand-in for the IDE platform: marks a method that must run on the event dispatch thread.
package com.intellij.util.concurrency.annotations;

public @interface RequiresEdt {
}
