package com.selradex.psi;

public interface GoTypeDeclaration extends GoTopLevelDeclaration {
}
