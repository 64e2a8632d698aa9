package com.selradex.psi;

public interface GoLeftHandExprList extends GoCompositeElement {
}
