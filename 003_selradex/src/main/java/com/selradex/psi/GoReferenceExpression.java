package com.selradex.psi;

public interface GoReferenceExpression extends GoExpression, GoResolvable, GoQualifier, GoQualifierOwner {
}
