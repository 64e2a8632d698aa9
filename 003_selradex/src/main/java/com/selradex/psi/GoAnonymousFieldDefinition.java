package com.selradex.psi;

public interface GoAnonymousFieldDefinition extends GoNamedElement {
}
