package com.selradex.psi;

public interface GoTypeParameterDeclaration extends GoCompositeElement {
}
