package com.selradex.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The GOPATH roots that the user adds for every project, kept as URLs.
 */
public class GoApplicationLibrariesService {
  private final List<String> myLibraryRootUrls = new ArrayList<>();

  /** The user's roots that exist. */
  @NotNull
  public static List<VirtualFile> getUserDefinedLibraries() {
    List<VirtualFile> result = new ArrayList<>();
    for (String url : ApplicationManager.getApplication().getService(GoApplicationLibrariesService.class).myLibraryRootUrls) {
      VirtualFile root = VirtualFileManager.getInstance().findFileByUrl(url);
      if (root != null) result.add(root);
    }
    return result;
  }
}
