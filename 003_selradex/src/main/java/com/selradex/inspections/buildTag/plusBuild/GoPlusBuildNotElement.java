/*
 * PSI wrapper for a NOT node of a +build line, holding ! and the expression after it.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * A tag negated with !.
 */
public class GoPlusBuildNotElement extends GoPlusBuildElement {
  public GoPlusBuildNotElement(@NotNull ASTNode node) {
    super(node);
  }
}
