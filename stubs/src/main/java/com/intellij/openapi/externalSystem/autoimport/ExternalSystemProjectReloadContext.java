// Stand-in for the IDE platform: why an external project is reloaded: its settings files created,
// changed or deleted, or changes the tracker cannot tell.
package com.intellij.openapi.externalSystem.autoimport;

import java.util.Set;

public interface ExternalSystemProjectReloadContext {
  boolean getHasUndefinedModifications();

  SettingsFilesContext getSettingsFilesContext();

  interface SettingsFilesContext {
    Set<String> getUpdated();

    Set<String> getCreated();

    Set<String> getDeleted();
  }
}
