package com.selradex.psi;

public interface GoConstraintTerm extends GoCompositeElement {
}
