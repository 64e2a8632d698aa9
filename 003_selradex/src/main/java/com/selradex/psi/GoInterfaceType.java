package com.selradex.psi;

public interface GoInterfaceType extends GoType {
}
