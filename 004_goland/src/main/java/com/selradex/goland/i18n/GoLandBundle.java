/*
 * Resolves localized GoLand messages from the resource bundle messages.GoLandBundle. All lookups
 * go through one shared instance.
 */
package com.selradex.goland.i18n;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class GoLandBundle extends DynamicBundle {
    @NonNls
    public static final String PATH = "messages.GoLandBundle";
    /**
     * Created once when the class loads and used by every message call.
     */
    private static final GoLandBundle INSTANCE = new GoLandBundle();

    private GoLandBundle() {
        super(PATH);
    }

    @Nls
    @NotNull
    public static String message(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
        // The params are passed along with the key to getMessage, which fills them into the
        // resolved text.
        return INSTANCE.getMessage(key, params);
    }
}
