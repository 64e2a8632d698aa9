package com.selradex.psi;

public interface GoVarOrConstSpec<T extends GoVarOrConstDefinition> extends GoCompositeElement {
}
