package com.selradex.psi;

public interface GoTypeList extends GoType {
}
