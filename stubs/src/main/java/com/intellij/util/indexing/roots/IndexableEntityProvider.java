// Stand-in for the IDE platform: what an entity of the workspace model gives to index when it is added or replaced.
package com.intellij.util.indexing.roots;

import com.intellij.openapi.project.Project;
import com.intellij.workspaceModel.storage.EntityStorage;
import com.intellij.workspaceModel.storage.WorkspaceEntity;
import com.intellij.workspaceModel.storage.bridgeEntities.ModuleEntity;

import java.util.Collection;

public interface IndexableEntityProvider<E extends WorkspaceEntity> {
  Class<E> getEntityClass();

  Collection<IndexableIteratorBuilder> getAddedEntityIteratorBuilders(E entity, Project project);

  Collection<IndexableIteratorBuilder> getReplacedEntityIteratorBuilders(E oldEntity, E newEntity, Project project);

  interface Existing<E extends WorkspaceEntity> extends IndexableEntityProvider<E> {
    Collection<IndexableIteratorBuilder> getIteratorBuildersForExistingModule(ModuleEntity entity, EntityStorage entityStorage, Project project);
  }

  interface IndexableIteratorBuilder {
  }
}
