/*
 * PSI wrapper for a NOT node, which holds the ! token and the unary expression it negates.
 */
package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A negated expression.
 */
public class GoBuildNotElement extends GoBuildElement {
  public GoBuildNotElement(@NotNull ASTNode node) {
    super(node);
  }
}
