package com.selradex.sdk;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A Go SDK: its home folder (GOROOT) and the version that the home's VERSION file names.
 */
public class GoSdk {
  public static final GoSdk NULL = new GoSdk("", "");

  private final String myHomePath;
  private final String myVersion;
  private final GoSdkVersion myMajorVersion;

  protected GoSdk(@NotNull String homePath, @NotNull String version) {
    myHomePath = homePath;
    myVersion = version;
    myMajorVersion = GoSdkVersion.fromText(version);
  }

  /**
   * The SDK at a home folder, or NULL when the folder has no VERSION file.
   */
  @NotNull
  public static GoSdk fromHomePath(@NotNull String homePath) {
    try {
      String version = Files.readAllLines(new File(homePath, "VERSION").toPath()).get(0).trim();
      return new GoSdk(new File(homePath).getAbsolutePath(), version.startsWith("go") ? version.substring(2) : version);
    }
    catch (IOException | IndexOutOfBoundsException e) {
      return NULL;
    }
  }

  @NotNull
  public String getName() {
    return this == NULL ? "" : "Go " + myVersion;
  }

  /** The full version, such as "1.19.8"; empty for NULL. */
  @NotNull
  public String getVersion() {
    return myVersion;
  }

  @NotNull
  public GoSdkVersion getMajorVersion() {
    return myMajorVersion != null ? myMajorVersion : GoSdkVersion.UNKNOWN;
  }

  @NotNull
  public String getHomePath() {
    return myHomePath;
  }

  @Nullable
  public VirtualFile getSrcDir() {
    return myHomePath.isEmpty() ? null : LocalFileSystem.getInstance().findFileByIoFile(new File(myHomePath, "src"));
  }

  public boolean isValid() {
    return getSrcDir() != null && myMajorVersion != null;
  }

  /** go.work files, from Go 1.18. */
  public boolean supportsWorkspaceMode() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_18);
  }

  /** The -modfile flag, from Go 1.14. */
  public boolean supportsTempGoModFile() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_14);
  }

  /** From Go 1.14 a module with a vendor folder builds from it unless -mod=mod says otherwise. */
  public boolean supportsModulesWithVendorByDefault() {
    return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_14);
  }

  /** `go mod vendor` leaves go.mod untidy in every release, so a tidy has to run before it. */
  public boolean doesModTidyDuringModVendor() {
    return false;
  }

  @Override
  public String toString() {
    return this == NULL ? "none" : getName() + " (" + myHomePath + ")";
  }
}
