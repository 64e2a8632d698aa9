package com.selradex.psi;

public interface GoType extends GoCompositeElement {
}
