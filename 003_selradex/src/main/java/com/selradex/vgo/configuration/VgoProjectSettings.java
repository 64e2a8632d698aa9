package com.selradex.vgo.configuration;

import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;

import org.jetbrains.annotations.NotNull;

/**
 * The Go modules settings of a project; integration is on unless switched off.
 */
public class VgoProjectSettings {
  public static final Topic<IntegrationListener> VGO_INTEGRATION_TOPIC = new Topic<>(IntegrationListener.class, Topic.BroadcastDirection.NONE);

  private boolean myIntegrationEnabled = true;

  @NotNull
  public static VgoProjectSettings getInstance(@NotNull Project project) {
    return project.getService(VgoProjectSettings.class);
  }

  public boolean isIntegrationEnabled() {
    return myIntegrationEnabled;
  }

  /** Told when Go modules integration is switched on or off. */
  public interface IntegrationListener {
    void integrationChanged();
  }
}
