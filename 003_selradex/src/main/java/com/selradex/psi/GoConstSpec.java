package com.selradex.psi;

public interface GoConstSpec extends GoVarOrConstSpec<GoConstDefinition> {
}
