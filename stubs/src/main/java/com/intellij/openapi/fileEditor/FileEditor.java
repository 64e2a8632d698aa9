// Stand-in for the IDE platform: an editor of a file, shown in a tab.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

public interface FileEditor extends Disposable {
  JComponent getComponent();

  VirtualFile getFile();
}
