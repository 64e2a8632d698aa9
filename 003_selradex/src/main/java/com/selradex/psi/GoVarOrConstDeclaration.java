package com.selradex.psi;

public interface GoVarOrConstDeclaration extends GoTopLevelDeclaration {
}
