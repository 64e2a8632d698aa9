package com.selradex.psi;

public interface GoMapType extends GoType {
}
