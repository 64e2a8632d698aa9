package com.selradex.psi;

public interface GoSignatureOwner extends GoCompositeElement {
}
