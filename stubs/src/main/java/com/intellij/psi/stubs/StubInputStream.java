// Stand-in for the IDE platform: the stream stored stubs are read from.
package com.intellij.psi.stubs;

public interface StubInputStream {
}
