package com.selradex.psi;

public interface GoTypeCaseClause extends GoCompositeElement {
}
