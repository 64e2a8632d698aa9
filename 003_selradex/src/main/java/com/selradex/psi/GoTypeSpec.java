package com.selradex.psi;

public interface GoTypeSpec extends GoNamedElement {
}
