/*
 * Base PSI wrapper for +build nodes; GoPlusBuildParserDefinition picks a subclass by the shared
 * GoBuildElementType node types.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A node of a // +build constraint.
 */
public class GoPlusBuildElement extends ASTWrapperPsiElement {
  public GoPlusBuildElement(@NotNull ASTNode node) {
    super(node);
  }
}
