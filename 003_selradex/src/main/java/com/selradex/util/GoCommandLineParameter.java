package com.selradex.util;

import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

/**
 * A parameter of a go command; a path parameter is the place to turn a local path into one the
 * command can read.
 */
public final class GoCommandLineParameter {
  @NotNull private final String myValue;

  private GoCommandLineParameter(@NotNull String value) {
    myValue = value;
  }

  @NotNull
  public static GoCommandLineParameter path(@NotNull String path) {
    return new GoCommandLineParameter(path);
  }

  @NotNull
  public static GoCommandLineParameter map(@NotNull GoCommandLineParameter parameter, @NotNull Function<String, String> mapping) {
    return new GoCommandLineParameter(mapping.apply(parameter.myValue));
  }

  @NotNull
  public String getValue() {
    return myValue;
  }
}
