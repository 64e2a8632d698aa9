package com.selradex.psi;

public interface GoSpecType extends GoType, GoTypeParametersOwner {
}
