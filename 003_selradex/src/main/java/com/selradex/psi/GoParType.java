package com.selradex.psi;

public interface GoParType extends GoType {
}
