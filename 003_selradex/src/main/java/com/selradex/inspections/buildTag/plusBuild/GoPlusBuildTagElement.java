/*
 * PSI wrapper for a TAG node of a +build line, made from one identifier token.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A build tag.
 */
public class GoPlusBuildTagElement extends GoPlusBuildElement {
  public GoPlusBuildTagElement(@NotNull ASTNode node) {
    super(node);
  }
}
