// Stand-in for the IDE platform: told of the reloads of an external project.
package com.intellij.openapi.externalSystem.autoimport;

public interface ExternalSystemProjectListener {
  default void onProjectReloadStart() {
  }

  default void onProjectReloadFinish(ExternalSystemRefreshStatus status) {
  }

  default void onSettingsFilesListChange() {
  }
}
