package com.selradex.wizard;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.platform.ProjectGeneratorPeer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.BorderLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The settings panel of a Go new-project page: the page's location field, a choice of Go SDK, and what the subclass
 * asks for.
 */
public abstract class GoProjectGeneratorPeer<T> implements ProjectGeneratorPeer<T> {
  @Nullable private GoSdkChooserCombo mySdkCombo;

  /** The panel; the location and the SDK combo are null where the page has none, the project where it makes a new one. */
  @NotNull
  public abstract JPanel createSettingsPanel(@NotNull Disposable parentDisposable,
                                             @Nullable LabeledComponent<TextFieldWithBrowseButton> locationComponent,
                                             @Nullable GoSdkChooserCombo sdkCombo,
                                             @Nullable Project project);

  @Override
  public JComponent getComponent(TextFieldWithBrowseButton locationField, Runnable checkValid) {
    mySdkCombo = new GoSdkChooserCombo();
    mySdkCombo.addActionListener(e -> checkValid.run());
    LabeledComponent<TextFieldWithBrowseButton> location = LabeledComponent.create(locationField, GoBundle.message("go.new.project.location.label"));
    // the panels register nothing to dispose with the page
    return createSettingsPanel(() -> {
    }, location, mySdkCombo, null);
  }

  /** The SDK chosen in the panel's combo. */
  @NotNull
  protected GoSdk getSdkFromCombo() {
    return mySdkCombo != null ? mySdkCombo.getSdk() : GoSdk.NULL;
  }

  @NotNull
  protected static String getLocationComponentLabelText(@NotNull LabeledComponent<TextFieldWithBrowseButton> locationComponent) {
    return locationComponent.getText();
  }

  /** The location field of a labeled component, for a row that shows the label. */
  protected static class LocationComponentRow extends JPanel {
    public LocationComponentRow(@NotNull LabeledComponent<TextFieldWithBrowseButton> locationComponent) {
      super(new BorderLayout());
      add(locationComponent.getComponent());
    }
  }
}
