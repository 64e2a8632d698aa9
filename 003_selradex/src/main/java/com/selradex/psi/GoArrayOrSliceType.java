package com.selradex.psi;

public interface GoArrayOrSliceType extends GoType {
}
