package com.selradex.project;

import com.intellij.openapi.roots.SyntheticLibrary;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A library of Go sources that the plug-in adds to a project, known by a stable id.
 */
public abstract class GoSyntheticLibrary extends SyntheticLibrary {
  protected GoSyntheticLibrary(@NotNull @NonNls String id, @NotNull ExcludeFileCondition excludeCondition) {
    super(id, excludeCondition);
  }
}
