package com.selradex.psi;

public interface GoResult extends GoCompositeElement {
}
