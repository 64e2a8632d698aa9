package com.selradex.psi;

public interface GoValue extends GoCompositeElement {
}
