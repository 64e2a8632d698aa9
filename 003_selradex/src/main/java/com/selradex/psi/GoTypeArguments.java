package com.selradex.psi;

public interface GoTypeArguments extends GoCompositeElement {
}
