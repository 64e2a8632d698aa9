/*
 * Serves localized strings from the messages.GoBundle resource bundle through one shared instance:
 * message looks up and formats a key with its parameters at once, while messagePointer hands back
 * a Supplier that does the lookup only when it is called.
 */
package com.selradex.i18n;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class GoBundle extends DynamicBundle {
  @NonNls public static final String PATH = "messages.GoBundle";

  /**
   * Created when the class loads; both static methods delegate to this single instance.
   */
  private static final GoBundle INSTANCE = new GoBundle();

  private GoBundle() {
    super(PATH);
  }

  @NotNull
  @Nls
  public static String message(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull... params) {
    return INSTANCE.getMessage(key, params);
  }

  @NotNull
  public static Supplier<@Nls String> messagePointer(@PropertyKey(resourceBundle = PATH) @NotNull String key,
                                                     Object @NotNull ... params) {
    return INSTANCE.getLazyMessage(key, params);
  }
}
