/*
 * Holds one gRPC procedure icon, loaded once when the class initializes, through the platform's
 * icon manager.
 */
package com.intellij.grpc;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class GrpcIcons {

    @NotNull
    public static final Icon Procedure = load("icons/procedure.svg", 2044722049, 2);

    @NotNull
    private static Icon load(@NotNull String path, int cacheKey, int flags) {
        // Passes this class's loader so the path resolves against the resources this class was
        // loaded from.
        return IconManager.getInstance().loadRasterizedIcon(path, GrpcIcons.class.getClassLoader(), cacheKey, flags);
    }
}
