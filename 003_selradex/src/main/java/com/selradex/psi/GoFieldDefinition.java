package com.selradex.psi;

public interface GoFieldDefinition extends GoNamedElement {
}
