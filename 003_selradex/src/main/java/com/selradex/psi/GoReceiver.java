package com.selradex.psi;

public interface GoReceiver extends GoNamedElement {
}
