package com.selradex.psi;

public interface GoImportSpec extends GoNamedElement {
}
