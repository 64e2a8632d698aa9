package com.selradex.psi;

public interface GoMethodSpec extends GoNamedSignatureOwner {
}
