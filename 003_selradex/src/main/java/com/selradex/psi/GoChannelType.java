package com.selradex.psi;

public interface GoChannelType extends GoType {
}
