// Stand-in for the IDE platform: the files of one part of what the project indexes.
package com.intellij.util.indexing.roots;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ContentIterator;

import java.util.Set;

public interface IndexableFilesIterator {
  String getDebugName();

  Set<String> getRootUrls(Project project);

  boolean iterateFiles(Project project, ContentIterator fileIterator);
}
