/*
 * PSI wrapper for a PAR node, which covers the parentheses and the disjunction inside them.
 */
package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * An expression in parentheses.
 */
public class GoBuildParElement extends GoBuildElement {
  public GoBuildParElement(@NotNull ASTNode node) {
    super(node);
  }
}
