/*
 * Gives localized gRPC messages from one resource bundle, read through a single instance created
 * when the class loads.
 */
package com.intellij.grpc;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class GrpcBundle extends DynamicBundle {
  @NonNls
  public static final String PATH = "messages.GrpcBundle";
  private static final GrpcBundle INSTANCE = new GrpcBundle();

  private GrpcBundle() {
    super(PATH);
  }

  /**
   * The key must exist in the PATH bundle, and params fill its placeholders.
   */
  @Nls
  @NotNull
  public static String message(@NotNull @PropertyKey(resourceBundle = PATH) String key, Object @NotNull ... params) {
    return INSTANCE.getMessage(key, params);
  }
}
