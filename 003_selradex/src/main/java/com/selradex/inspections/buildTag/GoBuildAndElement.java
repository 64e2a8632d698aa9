/*
 * PSI wrapper for an AND node, which GoBuildParser marks when && follows a unary expression.
 */
package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * Expressions joined by &&.
 */
public class GoBuildAndElement extends GoBuildElement {
  public GoBuildAndElement(@NotNull ASTNode node) {
    super(node);
  }
}
