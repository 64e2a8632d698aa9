package com.selradex.psi;

public interface GoConstDeclaration extends GoVarOrConstDeclaration {
}
