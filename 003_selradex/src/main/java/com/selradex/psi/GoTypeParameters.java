package com.selradex.psi;

public interface GoTypeParameters extends GoCompositeElement {
}
