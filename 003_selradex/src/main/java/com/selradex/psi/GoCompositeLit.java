package com.selradex.psi;

public interface GoCompositeLit extends GoExpression {
}
