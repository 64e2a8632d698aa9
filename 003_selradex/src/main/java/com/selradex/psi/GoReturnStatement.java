package com.selradex.psi;

public interface GoReturnStatement extends GoStatement {
}
