/*
 * PSI wrapper for an OR node, marked only when at least one || joins two conjunctions.
 */
package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * Expressions joined by ||.
 */
public class GoBuildOrElement extends GoBuildElement {
  public GoBuildOrElement(@NotNull ASTNode node) {
    super(node);
  }
}
