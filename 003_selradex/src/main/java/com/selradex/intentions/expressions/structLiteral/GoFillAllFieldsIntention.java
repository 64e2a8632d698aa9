package com.selradex.intentions.expressions.structLiteral;

import com.selradex.i18n.GoBundle;

import org.jetbrains.annotations.NotNull;

/**
 * Fills every missing field of a struct literal with its zero value.
 */
public class GoFillAllFieldsIntention extends GoFillFieldsIntentionBase {
  public GoFillAllFieldsIntention() {
    super(new GoFillStructOptions(true, false, false, false, false, false, false));
  }

  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.fill.all.fields.name");
  }
}
