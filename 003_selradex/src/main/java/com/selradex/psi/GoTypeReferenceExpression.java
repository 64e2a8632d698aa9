package com.selradex.psi;

public interface GoTypeReferenceExpression extends GoResolvable, GoQualifier {
}
