package com.selradex.psi;

public interface GoVarOrConstDefinition extends GoNamedElement {
}
