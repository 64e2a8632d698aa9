// Stand-in for the IDE platform: a file type.
package com.intellij.openapi.fileTypes;

public interface FileType {
  String getName();

  String getDescription();

  String getDefaultExtension();
}
