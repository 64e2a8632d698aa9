// Stand-in for the IDE platform: the keys of action context data that the platform gives.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

public final class PlatformDataKeys {
  public static final DataKey<Project> PROJECT = CommonDataKeys.PROJECT;
}
