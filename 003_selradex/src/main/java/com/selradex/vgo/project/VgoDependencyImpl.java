/*
 * A value for one module with final fields, all set in the constructor. The replacement is itself
 * a VgoDependencyImpl, so a replaced module nests another dependency. getRoot looks the stored
 * folder path up as a VirtualFile on each call instead of keeping a file.
 */
package com.selradex.vgo.project;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * A module as `go list -m -json` describes it: path, version, Go version, folder, and the module
 * that replaces it.
 */
public class VgoDependencyImpl implements VgoDependency {
  @NotNull private final String myImportPath;
  @Nullable private final String myVersion;
  @Nullable private final String myGoVersion;
  @Nullable private final String myDir;
  @Nullable private final VgoDependencyImpl myReplace;
  private final boolean myIndirect;

  public VgoDependencyImpl(@NotNull String importPath,
                           @Nullable String version,
                           @Nullable String goVersion,
                           @Nullable String dir,
                           @Nullable VgoDependencyImpl replace,
                           boolean indirect) {
    myImportPath = importPath;
    myVersion = version;
    myGoVersion = goVersion;
    myDir = dir;
    myReplace = replace;
    myIndirect = indirect;
  }

  @NotNull
  @Override
  public String getImportPath() {
    return myImportPath;
  }

  @Nullable
  public String getVersion() {
    return myVersion;
  }

  @Nullable
  @Override
  public String getGoVersion() {
    return myGoVersion;
  }

  /** The folder of the module's files, when it exists. */
  @Nullable
  @Override
  public VirtualFile getRoot() {
    // Returns null both when no folder is stored and when the local file system finds no file at
    // that path.
    return myDir == null ? null : LocalFileSystem.getInstance().findFileByPath(myDir);
  }

  @Nullable
  public VgoDependencyImpl getReplace() {
    return myReplace;
  }

  public boolean isIndirect() {
    return myIndirect;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof VgoDependencyImpl)) return false;
    VgoDependencyImpl that = (VgoDependencyImpl)o;
    // Equality compares all six fields, including the nested replacement, which is compared
    // through its own equals.
    return myIndirect == that.myIndirect && myImportPath.equals(that.myImportPath) && Objects.equals(myVersion, that.myVersion) &&
           Objects.equals(myGoVersion, that.myGoVersion) && Objects.equals(myDir, that.myDir) && Objects.equals(myReplace, that.myReplace);
  }

  @Override
  public int hashCode() {
    // Hashing only three of the fields compared by equals stays consistent, because equal objects
    // share those three values and so get the same hash.
    return Objects.hash(myImportPath, myVersion, myDir);
  }

  @Override
  public String toString() {
    // Example: path a with version v1, replaced by ../a with no version and marked indirect,
    // prints a v1 => ../a // indirect; the replacement is printed through its own toString.
    return myImportPath + (myVersion != null ? " " + myVersion : "") + (myReplace != null ? " => " + myReplace : "") +
           (myIndirect ? " // indirect" : "");
  }
}
