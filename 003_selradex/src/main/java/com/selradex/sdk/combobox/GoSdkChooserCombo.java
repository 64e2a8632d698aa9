package com.selradex.sdk.combobox;

import com.selradex.sdk.GoSdk;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComboBox;

/**
 * A choice of the Go SDKs on this machine (see GoSdkList), the first one chosen.
 */
public class GoSdkChooserCombo extends JComboBox<GoSdk> {
  public GoSdkChooserCombo() {
    GoSdkList.getInstance().reloadSdks(sdks -> sdks.forEach(this::addItem));
  }

  @NotNull
  public GoSdk getSdk() {
    Object sdk = getSelectedItem();
    return sdk instanceof GoSdk ? (GoSdk)sdk : GoSdk.NULL;
  }
}
