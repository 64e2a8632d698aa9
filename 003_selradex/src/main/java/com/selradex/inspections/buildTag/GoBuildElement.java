/*
 * Base PSI wrapper shared by the build expression nodes; GoBuildParserDefinition picks the
 * subclass by node type.
 */
package com.selradex.inspections.buildTag;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A node of a //go:build expression.
 */
public class GoBuildElement extends ASTWrapperPsiElement {
  public GoBuildElement(@NotNull ASTNode node) {
    super(node);
  }
}
