// Stand-in for the IDE platform: timed requests; only the thread kinds are named.
package com.intellij.util;

public final class Alarm {
  public enum ThreadToUse {SWING_THREAD, POOLED_THREAD}
}
