package com.selradex.inspections.buildTag;

import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * The nodes of a build constraint: a tag, a parenthesised expression, a negation, a conjunction, a disjunction.
 */
public final class GoBuildElementType extends IElementType {
  public static final GoBuildElementType TAG = new GoBuildElementType("TAG");
  public static final GoBuildElementType PAR = new GoBuildElementType("PAR");
  public static final GoBuildElementType NOT = new GoBuildElementType("NOT");
  public static final GoBuildElementType AND = new GoBuildElementType("AND");
  public static final GoBuildElementType OR = new GoBuildElementType("OR");

  private GoBuildElementType(@NotNull String debugName) {
    super(debugName, GoBuildLanguage.INSTANCE);
  }
}
