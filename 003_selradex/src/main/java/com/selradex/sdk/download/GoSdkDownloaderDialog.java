package com.selradex.sdk.download;

import com.selradex.sdk.GoBasedSdk;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.NlsContexts;

import java.util.Collection;
import java.util.function.Consumer;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * @param <Sdk> SDK that is downloaded using this dialog.
 */
public interface GoSdkDownloaderDialog<Sdk extends GoBasedSdk> {
  /**
   * Dialog title shown to the user.
   */
  @NlsContexts.DialogTitle
  @Nls
  String getTitle();

  /**
   * Reports a list of SDK versions that could be installed in download dialog.
   * <p>
   * The implementation should set {@code progressIndicator} with progress that is displayed.
   *
   * @param progressIndicator progress that a dialog will show to the user.
   * @param versionsConsumer  the result consumer that takes a list of SDK versions discovered.
   * @return {@code true} if the reporting went well.
   */
  @Deprecated(forRemoval = true)
  default boolean discoverVersions(@NotNull ProgressIndicator progressIndicator,
                                   @NotNull Consumer<Collection<String>> versionsConsumer) {
    // Returning false reports no versions, so an implementation that overrides neither overload
    // offers nothing to download.
    return false;
  }

  /**
   * Reports a list of SDK versions that could be installed in download dialog.
   * <p>
   * The implementation should set {@code progressIndicator} with progress that is displayed.
   *
   * @param os                name of the operating system to discover versions for.
   * @param arch              name of the platform architecture to discover versions for.
   * @param progressIndicator progress that a dialog will show to the user.
   * @param versionsConsumer  the result consumer that takes a list of SDK versions discovered.
   * @return {@code true} if the reporting went well.
   */
  default boolean discoverVersions(@NotNull String os,
                                   @NotNull String arch,
                                   @NotNull ProgressIndicator progressIndicator,
                                   @NotNull Consumer<Collection<String>> versionsConsumer) {
    // The default ignores os and arch and delegates to the deprecated overload, so implementations
    // that only override that one still work. New implementations should override this overload.
    return discoverVersions(progressIndicator, versionsConsumer);
  }

  Sdk createDownloadingSdk(@NotNull String sdkDestPath, @NotNull String version);

  @Nls
  @NotNull
  String getProgressIconName();
}
