// Stand-in for the IDE platform: an external project the tracker reloads when its settings files change.
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.Disposable;

import java.util.Set;

public interface ExternalSystemProjectAware {
  ExternalSystemProjectId getProjectId();

  Set<String> getSettingsFiles();

  void subscribe(ExternalSystemProjectListener listener, Disposable parentDisposable);

  void reloadProject(ExternalSystemProjectReloadContext context);
}
