package com.selradex.psi;

public interface GoElement extends GoCompositeElement {
}
