package com.selradex.psi;

public interface GoCallExpr extends GoExpression {
}
