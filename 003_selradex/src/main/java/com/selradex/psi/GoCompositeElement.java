/*
 * A PsiElement subtype with no members of its own, shared as a parent by statements, qualifiers
 * and other Go element interfaces.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoCompositeElement extends PsiElement {
}
