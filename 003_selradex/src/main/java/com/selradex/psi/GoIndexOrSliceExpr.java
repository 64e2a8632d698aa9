package com.selradex.psi;

public interface GoIndexOrSliceExpr extends GoExpression {
}
