// Stand-in for the IDE platform: a change of the workspace model.
package com.intellij.workspaceModel.storage;

public abstract class VersionedStorageChange {
}
