package com.selradex.psi;

public interface GoQualifierOwner extends GoCompositeElement {
}
