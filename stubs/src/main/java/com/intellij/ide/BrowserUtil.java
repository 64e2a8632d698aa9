// Stand-in for the IDE platform: opens a link in the browser; the runner has none, so nothing opens.
package com.intellij.ide;

public final class BrowserUtil {
  public static void browse(String url) {
  }
}
