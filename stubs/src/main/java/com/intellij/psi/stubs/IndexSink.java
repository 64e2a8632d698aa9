// Stand-in for the IDE platform: where a stub puts its index keys.
package com.intellij.psi.stubs;

public interface IndexSink {
}
