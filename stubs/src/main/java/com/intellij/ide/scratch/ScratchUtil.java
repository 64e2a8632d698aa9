// Stand-in for the IDE platform: a scratch file is a file under the scratches root folder.
package com.intellij.ide.scratch;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

public final class ScratchUtil {
  public static boolean isScratch(VirtualFile file) {
    return file != null && file.getPath().startsWith(ScratchFileService.getInstance().getRootPath(ScratchRootType.getInstance()) + File.separator);
  }
}
