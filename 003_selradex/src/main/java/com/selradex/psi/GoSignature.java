package com.selradex.psi;

public interface GoSignature extends GoTypeParametersOwner {
}
