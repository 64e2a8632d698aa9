/*
 * Holds a problem message resolved from the Go bundle when it is created. The text never changes
 * afterwards, and toString returns it as GoInspectionMessage expects.
 */
package com.selradex.inspections.core;

import com.selradex.i18n.GoBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

/**
 * A problem message taken from the Go bundle.
 */
public final class GoInspectionMessageWithI18n implements GoInspectionMessage {
  private final String myText;

  private GoInspectionMessageWithI18n(@NotNull String text) {
    myText = text;
  }

  /**
   * The only way to create one, so each instance holds bundle text with its params already
   * substituted by GoBundle.message.
   */
  @NotNull
  public static GoInspectionMessageWithI18n message(@NotNull @PropertyKey(resourceBundle = GoBundle.PATH) String key,
                                                    Object @NotNull ... params) {
    return new GoInspectionMessageWithI18n(GoBundle.message(key, params));
  }

  @NotNull
  @Nls
  public String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return myText;
  }
}
