package com.selradex.psi;

public interface GoParameterDeclaration extends GoCompositeElement {
}
