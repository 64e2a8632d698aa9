// Stand-in for the IDE platform: console links to URLs; a file link shows as file:line.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public class UrlFilter {
  public static class FileUrlHyperlinkInfo implements HyperlinkInfo {
    private final String myFilePath;
    private final int myDocumentLine;

    public FileUrlHyperlinkInfo(Project project, String filePath, int documentLine, int documentColumn, String url, boolean useBrowser) {
      myFilePath = filePath;
      myDocumentLine = documentLine;
    }

    @Override
    public String toString() {
      return myFilePath + ":" + (myDocumentLine + 1);
    }
  }
}
