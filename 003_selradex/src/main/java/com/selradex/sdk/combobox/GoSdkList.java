package com.selradex.sdk.combobox;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.application.ApplicationManager;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.function.Consumer;

/**
 * The Go SDKs found on this machine, that the SDK choosers offer.
 */
public final class GoSdkList {
  private volatile List<GoSdk> mySdks = List.of();

  @NotNull
  public static GoSdkList getInstance() {
    return ApplicationManager.getApplication().getService(GoSdkList.class);
  }

  @NotNull
  public List<GoSdk> getSdks() {
    return mySdks;
  }

  /** Looks for the SDKs again (GOROOT, the go on the PATH) and hands them on. */
  public void reloadSdks(@NotNull Consumer<List<GoSdk>> onReloaded) {
    GoSdk sdk = GoSdkService.detectSdk();
    mySdks = sdk == GoSdk.NULL ? List.of() : List.of(sdk);
    onReloaded.accept(mySdks);
  }
}
