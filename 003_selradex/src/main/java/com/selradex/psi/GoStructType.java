package com.selradex.psi;

public interface GoStructType extends GoType {
}
