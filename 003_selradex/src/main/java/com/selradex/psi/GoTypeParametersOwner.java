package com.selradex.psi;

public interface GoTypeParametersOwner extends GoCompositeElement {
}
