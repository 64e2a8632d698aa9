package com.selradex.intentions.expressions.structLiteral;

import com.selradex.i18n.GoBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Fills every missing field of a struct literal, the fields of a struct type with literals filled the same way.
 */
public class GoFillAllFieldsRecursivelyIntention extends GoFillFieldsIntentionBase {
  public GoFillAllFieldsRecursivelyIntention() {
    super(new GoFillStructOptions(true, false, true, false, false, false, false));
  }

  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.fill.all.fields.recursively.name");
  }
}
