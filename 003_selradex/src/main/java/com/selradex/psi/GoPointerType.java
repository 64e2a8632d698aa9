package com.selradex.psi;

public interface GoPointerType extends GoType {
}
