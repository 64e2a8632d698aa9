// Stand-in for the IDE platform: the IDE's folders; the system folder lies under the temporary folder.
package com.intellij.openapi.application;

import java.io.File;

public final class PathManager {
  public static String getSystemPath() {
    return new File(System.getProperty("java.io.tmpdir"), "ide-system").getPath();
  }
}
