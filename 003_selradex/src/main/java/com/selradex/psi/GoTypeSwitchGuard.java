/*
 * Guard node of a type switch; the interface adds no members.
 */
package com.selradex.psi;

public interface GoTypeSwitchGuard extends GoCompositeElement {
}
