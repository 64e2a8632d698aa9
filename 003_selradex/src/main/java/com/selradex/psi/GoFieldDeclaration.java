package com.selradex.psi;

public interface GoFieldDeclaration extends GoCompositeElement {
}
