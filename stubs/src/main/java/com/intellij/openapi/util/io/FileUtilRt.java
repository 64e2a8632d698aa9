// Stand-in for the IDE platform: file name helpers.
package com.intellij.openapi.util.io;

public final class FileUtilRt {
  public static String getExtension(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? "" : fileName.substring(dot + 1);
  }
}
