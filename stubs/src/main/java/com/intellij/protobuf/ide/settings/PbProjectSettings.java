// Stand-in for the protocol-buffers plug-in: the project's protobuf settings (no import paths are configured).
package com.intellij.protobuf.ide.settings;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

public final class PbProjectSettings {
  private final List<ImportPathEntry> myImportPathEntries = new ArrayList<>();

  public static PbProjectSettings getInstance(Project project) {
    return project.getService(PbProjectSettings.class);
  }

  public List<ImportPathEntry> getImportPathEntries() {
    return myImportPathEntries;
  }

  /**
   * Holds only a location; the plug-in's entry also carries a package prefix.
   */
  public static final class ImportPathEntry {
    private final String myLocation;

    public ImportPathEntry(String location) {
      myLocation = location;
    }

    public String getLocation() {
      return myLocation;
    }
  }
}
