package com.selradex.sdk.download;

import com.selradex.sdk.GoSdk;

import org.jetbrains.annotations.NotNull;

/**
 * A Go SDK being downloaded into its home folder: not valid until the download has finished.
 */
public final class GoDownloadingSdk extends GoSdk {
  public GoDownloadingSdk(@NotNull String homePath, @NotNull String version) {
    super(homePath, version);
  }

  @Override
  public boolean isValid() {
    return false;
  }
}
