// Stand-in for the IDE platform: an external project: its build system and its own id.
package com.intellij.openapi.externalSystem.autoimport;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

/**
 * Unlike the platform's class, this one exposes no getter for the external project path.
 */
public final class ExternalSystemProjectId {
  private final ProjectSystemId mySystemId;
  private final String myExternalProjectPath;

  public ExternalSystemProjectId(ProjectSystemId systemId, String externalProjectPath) {
    mySystemId = systemId;
    myExternalProjectPath = externalProjectPath;
  }

  public ProjectSystemId getSystemId() {
    return mySystemId;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ExternalSystemProjectId && ((ExternalSystemProjectId)o).mySystemId.equals(mySystemId) &&
           ((ExternalSystemProjectId)o).myExternalProjectPath.equals(myExternalProjectPath);
  }

  @Override
  public int hashCode() {
    return mySystemId.hashCode() * 31 + myExternalProjectPath.hashCode();
  }
}
