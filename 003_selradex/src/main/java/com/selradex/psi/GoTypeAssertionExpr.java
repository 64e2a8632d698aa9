package com.selradex.psi;

public interface GoTypeAssertionExpr extends GoExpression {
}
