package com.selradex.psi;

public interface GoTag extends GoCompositeElement {
}
