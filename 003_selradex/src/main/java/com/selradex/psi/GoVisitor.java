package com.selradex.psi;

/**
 * The visitor Go inspections extend; every Go node calls its own visit method.
 */
public class GoVisitor extends GoVisitorBase {
}
