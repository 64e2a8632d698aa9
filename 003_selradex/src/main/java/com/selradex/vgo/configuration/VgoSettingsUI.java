package com.selradex.vgo.configuration;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBCheckBox;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The fields of the Go modules settings.
 */
public final class VgoSettingsUI {
  private VgoSettingsUI() {
  }

  @NotNull
  public static VgoEnvironmentVariablesField createEnvironmentField() {
    return new VgoEnvironmentVariablesField();
  }

  /**
   * The vendoring check box, on when the SDK (of the combo, else of the module or project) takes the packages of a
   * module with a vendor folder from it by default, as from Go 1.14; it follows the SDK chosen in the combo.
   */
  @NotNull
  public static JBCheckBox createVendoringCheckbox(@Nullable GoSdkChooserCombo sdkCombo, @NotNull Project project, @Nullable Module module) {
    JBCheckBox checkBox = new JBCheckBox(GoBundle.message("go.settings.modules.vendoring.checkbox"), false);
    Runnable update = () -> {
      GoSdk sdk = sdkCombo != null ? sdkCombo.getSdk() : GoSdkService.getInstance(project).getSdk(module);
      checkBox.setSelected(sdk.supportsModulesWithVendorByDefault());
    };
    update.run();
    if (sdkCombo != null) sdkCombo.addActionListener(e -> update.run());
    return checkBox;
  }
}
