package com.selradex.psi;

public interface GoGoStatement extends GoStatement {
}
