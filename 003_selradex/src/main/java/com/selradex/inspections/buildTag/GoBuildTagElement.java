/*
 * PSI wrapper for a TAG node: a single identifier token, such as linux or go1.21.
 */
package com.selradex.inspections.buildTag;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A build tag.
 */
public class GoBuildTagElement extends GoBuildElement {
  public GoBuildTagElement(@NotNull ASTNode node) {
    super(node);
  }
}
