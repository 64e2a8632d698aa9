package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElementVisitor;

/**
 * A visitor of go.mod and go.work PSI.
 */
public class VgoVisitor extends PsiElementVisitor {
}
