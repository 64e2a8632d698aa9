package com.selradex.psi;

public interface GoMethodDeclaration extends GoFunctionOrMethodDeclaration {
}
