package com.selradex.psi;

public interface GoBlock extends GoCompositeElement {
}
