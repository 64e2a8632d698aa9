/*
 * Adds what to build to the base configuration: a kind, plus the package path, folder or file list
 * that the kind selects. readExternal reads these after the base's options, and the running state
 * uses the one that getKind picks.
 */
package com.selradex.execution;

import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A Go run configuration that builds what it runs: the files, the package (by import path) or the folder its kind
 * names.
 */
public abstract class GoBuildingRunConfiguration<RunningState extends GoRunningState<?>> extends GoRunConfigurationBase<RunningState> {
  public enum Kind {
    DIRECTORY("Directory"), PACKAGE("Package"), FILE("File");

    private final String myUiName;

    Kind(@NotNull String uiName) {
      myUiName = uiName;
    }

    @NotNull
    public String getUiName() {
      return myUiName;
    }
  }

  /**
   * A new configuration builds a package, and the package and directory start empty rather than
   * null.
   */
  private Kind myKind = Kind.PACKAGE;
  private String myPackage = "";
  private String myDirectoryPath = "";
  /**
   * Final, and getFilePaths returns this same list, so callers change it in place.
   */
  private final List<String> myFilePaths = new ArrayList<>();

  protected GoBuildingRunConfiguration(@NotNull Project project, @NotNull String name) {
    super(project, name);
  }

  @NotNull
  public Kind getKind() {
    return myKind;
  }

  public void setKind(@NotNull Kind kind) {
    myKind = kind;
  }

  @NotNull
  public String getPackage() {
    return myPackage;
  }

  @NotNull
  public String getDirectoryPath() {
    return myDirectoryPath;
  }

  @NotNull
  public List<String> getFilePaths() {
    return myFilePaths;
  }

  /** Reads also the options kind, package, directory and filePath (one option a file). */
  @Override
  public void readExternal(@NotNull Element element) {
    super.readExternal(element);
    // The stored value must be a constant name (DIRECTORY, PACKAGE or FILE), not a UI name; any
    // other value makes valueOf throw IllegalArgumentException.
    myKind = Kind.valueOf(readOption(element, "kind", myKind.name()));
    myPackage = readOption(element, "package", myPackage);
    myDirectoryPath = readOption(element, "directory", myDirectoryPath);
    // Each filePath option is appended in order. The list is not cleared first, so reading twice
    // into one instance keeps the earlier paths.
    for (Object option : element.getChildren("option")) {
      if ("filePath".equals(((Element)option).getAttributeValue("name"))) myFilePaths.add(((Element)option).getAttributeValue("value"));
    }
  }
}
