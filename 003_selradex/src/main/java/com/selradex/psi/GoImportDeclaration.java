package com.selradex.psi;

public interface GoImportDeclaration extends GoCompositeElement {
}
