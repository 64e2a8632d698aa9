// Stand-in for the IDE platform: a module of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public interface Module extends UserDataHolder {
  @Override
  default <T> T getUserData(Key<T> key) {
    return null;
  }

  @Override
  default <T> void putUserData(Key<T> key, T value) {
  }

  String getName();

  Project getProject();

  String getModuleFilePath();

  GlobalSearchScope getModuleContentScope();

  default boolean isDisposed() {
    return false;
  }
}
