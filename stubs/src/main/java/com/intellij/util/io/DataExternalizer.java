// Stand-in for the IDE platform: writes index values to storage (the stand-in keeps nothing on disk).
package com.intellij.util.io;

public interface DataExternalizer<T> {
}
