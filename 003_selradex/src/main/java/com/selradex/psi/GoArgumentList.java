package com.selradex.psi;

public interface GoArgumentList extends GoCompositeElement {
}
