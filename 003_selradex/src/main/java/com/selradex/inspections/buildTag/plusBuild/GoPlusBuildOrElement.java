/*
 * PSI wrapper for an OR node of a +build line, where a run of spaces is the OR token.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * Alternatives separated by spaces.
 */
public class GoPlusBuildOrElement extends GoPlusBuildElement {
  public GoPlusBuildOrElement(@NotNull ASTNode node) {
    super(node);
  }
}
