package com.selradex.psi;

public interface GoTypeParamDefinition extends GoNamedElement {
}
