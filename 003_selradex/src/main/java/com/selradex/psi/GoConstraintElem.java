package com.selradex.psi;

public interface GoConstraintElem extends GoCompositeElement {
}
