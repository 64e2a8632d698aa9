// Stand-in for the IDE platform: turns the builders it accepts into iterators of files to index.
package com.intellij.util.indexing.roots.builders;

import com.intellij.openapi.project.Project;
import com.intellij.util.indexing.roots.IndexableEntityProvider;
import com.intellij.util.indexing.roots.IndexableFilesIterator;
import com.intellij.workspaceModel.storage.EntityStorage;

import java.util.Collection;
import java.util.List;

public interface IndexableIteratorBuilderHandler {
  boolean accepts(IndexableEntityProvider.IndexableIteratorBuilder builder);

  List<IndexableFilesIterator> instantiate(Collection<IndexableEntityProvider.IndexableIteratorBuilder> builders, Project project,
                                           EntityStorage entityStorage);
}
