// Stand-in for the IDE platform: the IDE's folders; the system folder lies under the temporary folder.
package com.intellij.openapi.application;

import java.io.File;
import java.net.URISyntaxException;

public final class PathManager {
  public static String getSystemPath() {
    return new File(System.getProperty("java.io.tmpdir"), "ide-system").getPath();
  }

  /** The jar (or classes folder) a class was loaded from. */
  public static String getJarPathForClass(Class<?> aClass) {
    try {
      return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }
    catch (URISyntaxException | NullPointerException e) {
      return null;
    }
  }
}
