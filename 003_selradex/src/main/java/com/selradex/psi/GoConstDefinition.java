package com.selradex.psi;

public interface GoConstDefinition extends GoVarOrConstDefinition {
}
