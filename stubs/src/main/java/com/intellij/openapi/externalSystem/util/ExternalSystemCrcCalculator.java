// Stand-in for the IDE platform: the checksum of a settings file that decides whether an edit of it
// counts as a change (externalSystemCrcCalculator).
package com.intellij.openapi.externalSystem.util;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public interface ExternalSystemCrcCalculator {
  ExtensionPointName<ExternalSystemCrcCalculator> EP_NAME = new ExtensionPointName<>("com.intellij.externalSystemCrcCalculator");

  boolean isApplicable(ProjectSystemId systemId, VirtualFile file);

  Long calculateCrc(Project project, VirtualFile file, CharSequence fileText);
}
