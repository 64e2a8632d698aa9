package com.selradex.psi;

public interface GoSimpleStatement extends GoStatement {
}
