package com.selradex.vgo.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

/**
 * The Go modules settings of a project; integration is on unless switched off.
 */
public class VgoProjectSettings {
  public static final Topic<IntegrationListener> VGO_INTEGRATION_TOPIC = new Topic<>(IntegrationListener.class, Topic.BroadcastDirection.NONE);

  private final Project myProject;
  private boolean myIntegrationEnabled = true;
  private boolean mySettingsMigrated;

  public VgoProjectSettings(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static VgoProjectSettings getInstance(@NotNull Project project) {
    return project.getService(VgoProjectSettings.class);
  }

  public boolean isIntegrationEnabled() {
    return myIntegrationEnabled;
  }

  public void setIntegrationEnabled(boolean integrationEnabled) {
    if (myIntegrationEnabled == integrationEnabled) return;
    myIntegrationEnabled = integrationEnabled;
    myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).integrationChanged();
  }

  /** Whether the settings of an older form were carried over; a project opened on a folder needs none. */
  public boolean isSettingsMigrated() {
    return mySettingsMigrated;
  }

  public void setSettingsMigrated(boolean settingsMigrated) {
    mySettingsMigrated = settingsMigrated;
  }

  @Override
  public String toString() {
    return "integrationEnabled=" + myIntegrationEnabled + "\n";
  }

  /** Told when Go modules integration is switched on or off. */
  public interface IntegrationListener {
    void integrationChanged();
  }
}
