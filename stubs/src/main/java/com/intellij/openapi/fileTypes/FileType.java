// Stand-in for the IDE platform: a file type.
package com.intellij.openapi.fileTypes;

import javax.swing.Icon;

public interface FileType {
  String getName();

  String getDescription();

  String getDefaultExtension();

  default Icon getIcon() {
    return null;
  }
}
