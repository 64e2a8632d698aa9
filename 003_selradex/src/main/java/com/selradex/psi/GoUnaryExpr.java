package com.selradex.psi;

public interface GoUnaryExpr extends GoExpression {
}
