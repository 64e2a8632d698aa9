package com.selradex.psi;

public interface GoAssignmentStatement extends GoStatement {
}
