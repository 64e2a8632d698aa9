package com.selradex.psi;

public interface GoNamedElement extends GoCompositeElement {
}
