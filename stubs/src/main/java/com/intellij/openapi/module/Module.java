// Stand-in for the IDE platform: a module of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.search.GlobalSearchScope;

public interface Module extends ComponentManager, UserDataHolder {
  String getName();

  Project getProject();

  String getModuleFilePath();

  GlobalSearchScope getModuleContentScope();

  default boolean isDisposed() {
    return false;
  }
}
