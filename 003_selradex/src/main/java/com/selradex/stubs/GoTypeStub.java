package com.selradex.stubs;

import com.selradex.psi.GoType;
import com.intellij.psi.stubs.StubElement;

/**
 * The stub of a Go type node.
 */
public interface GoTypeStub extends StubElement<GoType> {
}
