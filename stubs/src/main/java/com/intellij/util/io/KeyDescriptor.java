// Stand-in for the IDE platform: stores and compares index keys (the stand-in keeps nothing on disk).
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
}
