/*
 * PSI wrapper for an AND node of a +build line, where commas lexed as AND join tags.
 */
package com.selradex.inspections.buildTag.plusBuild;

import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

/**
 * Tags joined by commas.
 */
public class GoPlusBuildAndElement extends GoPlusBuildElement {
  public GoPlusBuildAndElement(@NotNull ASTNode node) {
    super(node);
  }
}
