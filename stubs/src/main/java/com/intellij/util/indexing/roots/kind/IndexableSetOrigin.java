// Stand-in for the IDE platform: where a set of indexed files comes from.
package com.intellij.util.indexing.roots.kind;

public interface IndexableSetOrigin {
}
