/*
 * Settings page with a single text field for the home path of the project's Go SDK. reset fills
 * the field from the SDK that GoSdkService reports, isModified compares the trimmed field text
 * with that path, and apply hands the field text to GoSdkService.
 */
package com.selradex.configuration;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Go SDK settings page: the home folder (GOROOT) of the project's SDK.
 */
public class GoSdkConfigurable implements Configurable {
  private final Project myProject;
  /**
   * Created once per page and shared by createComponent, reset, isModified and apply; 40 columns
   * sets its preferred width.
   */
  private final JTextField myHomeField = new JTextField(40);

  public GoSdkConfigurable(@NotNull Project project) {
    this(project, false);
  }

  /**
   * @param dialogMode whether the page opens in a dialog of its own rather than in the settings tree
   */
  public GoSdkConfigurable(@NotNull Project project, boolean dialogMode) {
    myProject = project;
  }

  @Nls
  @Override
  public String getDisplayName() {
    return GoBundle.message("go.sdk.configurable.display.name");
  }

  @NotNull
  @Override
  public JComponent createComponent() {
    JPanel panel = new JPanel();
    JLabel label = new JLabel(GoBundle.message("go.sdk.configurable.home.label"));
    // Ties the label to the field, so assistive tools announce the label with the field.
    label.setLabelFor(myHomeField);
    panel.add(label);
    panel.add(myHomeField);
    return panel;
  }

  @Override
  public boolean isModified() {
    // Only the field side is trimmed: " /usr/go " against "/usr/go" counts as unchanged.
    return !myHomeField.getText().trim().equals(currentHomePath());
  }

  @Override
  public void apply() {
    GoSdkService.getInstance(myProject).setSdkHomePath(myHomeField.getText());
  }

  @Override
  public void reset() {
    myHomeField.setText(currentHomePath());
  }

  @NotNull
  private String currentHomePath() {
    // reset and isModified both read the path here, so each compares against the same value.
    return GoSdkService.getInstance(myProject).getSdk(null).getHomePath();
  }
}
